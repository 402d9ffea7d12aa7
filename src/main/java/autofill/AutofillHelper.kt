/*
 * Static accessor returning a View's autofill id; it needs API 26 or later.
 */
package autofill

import android.view.View
import android.view.autofill.AutofillId

object AutofillHelper {
    @JvmStatic
    fun getAutofillId(view: View): AutofillId = view.autofillId
}
