/*
 * Reads audit beans and a strategy response through the shared XML helpers, and checks that
 * writing a user info emits only the fields that were set.
 */
package com.tencent.cos.xml.model.tag.audit.bean;

import static com.tencent.cos.xml.model.CosXmlDocs.hidden;
import static com.tencent.cos.xml.model.CosXmlDocs.read;
import static com.tencent.cos.xml.model.CosXmlDocs.write;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.cos.xml.model.ci.audit.UpdateStrategyResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuditXmlTest {

    @Test
    public void readsAuditBeans() throws Exception {
        assertEquals("admin", read(hidden("admin"), AuditUserInfo.class).role);
        assertEquals("d1", read(hidden("d1"), BaseAuditJobsDetail.class).dataId);
        // The response type lives in another package but reads the same way, its hidden element
        // landing in requestId.
        assertEquals("q1", read(hidden("q1"), UpdateStrategyResponse.class).requestId);
    }

    @Test
    public void writesUserInfoWithOnlyTheSetFields() throws Exception {
        AuditUserInfo user = new AuditUserInfo();
        user.tokenId = "t";
        user.gender = "f";
        // Two set fields give two empty-named elements, token before gender; every unset field is
        // left out.
        assertEquals("<Request><>t</><>f</></Request>", write(user));
    }
}
