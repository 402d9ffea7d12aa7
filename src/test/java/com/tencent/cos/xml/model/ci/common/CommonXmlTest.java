/*
 * Reads media info, template, workflow and notify models, and writes request models with nested
 * models and lists, through the shared XML helpers. All binders share the empty name, so a hidden
 * element reaches each model's last binder. In several models that binder is a nested model, so
 * the text ends up one or more levels down.
 */
package com.tencent.cos.xml.model.ci.common;

import static com.tencent.cos.xml.model.CosXmlDocs.hidden;
import static com.tencent.cos.xml.model.CosXmlDocs.read;
import static com.tencent.cos.xml.model.CosXmlDocs.write;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonXmlTest {

    @Test
    public void readsMediaInfoAndTemplatesDownToTheirNestedModels() throws Exception {
        assertEquals("1024", read(hidden("1024"), MediaInfoFormat.class).size);
        assertEquals("en", read(hidden("en"), MediaInfoStreamVideo.class).language);
        VoiceSeparateTempleteResponseTemplate voice = read(hidden("2"), VoiceSeparateTempleteResponseTemplate.class);
        // The text reaches channels two levels down, through voiceSeparate and its audioConfig.
        assertEquals("2", voice.voiceSeparate.audioConfig.channels);
        assertEquals("on", read(hidden("on"), VideoTargetTempleteResponseTemplate.class).videoTargetRec.car);
    }

    @Test
    public void readsWorkflows() throws Exception {
        // With two hidden elements the later overwrites the earlier, so updateTime ends as t2.
        assertEquals("t2", read(hidden("t1") + hidden("t2"), CreateWorkflowResponseMediaWorkflow.class).updateTime);
        assertEquals("Active", read(hidden("Active"), CreateWorkflowMediaWorkflow.class).state);
    }

    @Test
    public void readsNotifyConfigs() throws Exception {
        assertEquals("q", read(hidden("q"), NotifyConfig.class).mqName);
        assertEquals("q", read(hidden("q"), CallBackMqConfig.class).mqName);
        // The CallBackMqConfig from the tag package reads the same way as the one in this package.
        assertEquals("q", read(hidden("q"), com.tencent.cos.xml.model.tag.CallBackMqConfig.class).mqName);
    }

    @Test
    public void writesRequestModelsWithNestedModelsAndLists() throws Exception {
        AudioMix mix = new AudioMix();
        mix.audioSource = "bgm.mp3";
        mix.replace = "true";
        mix.effectConfig = new EffectConfig();
        mix.effectConfig.bgmFadeTime = "2";
        // Unset fields are left out; effectConfig is written as a nested element holding
        // bgmFadeTime.
        assertEquals("<Request><>bgm.mp3</><>true</><><>2</></></Request>", write(mix));

        MediaInfo info = new MediaInfo();
        info.format = new MediaInfoFormat();
        info.format.size = "10";
        info.stream = new MediaInfoStream();
        MediaInfoStreamVideo first = new MediaInfoStreamVideo();
        first.index = "0";
        MediaInfoStreamVideo second = new MediaInfoStreamVideo();
        second.codecName = "h264";
        info.stream.video = Arrays.asList(first, second);
        // Each video in the list is written as its own element directly inside stream, with no
        // extra wrapper around the list.
        assertEquals("<Request><><>10</></><><><>0</></><><>h264</></></></Request>", write(info));

        // A fresh PicProcess still writes one false value, so that field is written even when
        // nothing was set.
        assertEquals("<Request><>false</></Request>", write(new PicProcess()));
    }
}
