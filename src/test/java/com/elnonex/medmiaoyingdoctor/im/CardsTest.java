/*
 * Binds the chat card view holders to custom messages inside a detached FrameLayout and reads the
 * text they show: cut-off rules, age and gender formatting, and clearing on rebind. It also checks
 * that every card type survives toJson followed by CustomAttachParser.parse. It runs on the plain
 * Robolectric runner and needs no backend.
 */
package com.elnonex.medmiaoyingdoctor.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.im.MsgViewHolder.MsgViewHolderMedicine;
import com.elnonex.medmiaoyingdoctor.im.MsgViewHolder.MsgViewHolderPatient;
import com.elnonex.medmiaoyingdoctor.im.extension.CommonSolutionAttachment;
import com.elnonex.medmiaoyingdoctor.im.extension.CustomAttachParser;
import com.elnonex.medmiaoyingdoctor.im.extension.CustomAttachment;
import com.elnonex.medmiaoyingdoctor.im.extension.EvaluateAttachment;
import com.elnonex.medmiaoyingdoctor.im.extension.MedicineSelectAttachment;
import com.elnonex.medmiaoyingdoctor.im.extension.PatientAttachment;
import com.elnonex.medmiaoyingdoctor.im.extension.SuggestAttachment;
import com.elnonex.medmiaoyingdoctor.im.model.CommonSolutionBean;
import com.elnonex.medmiaoyingdoctor.im.model.EvaluateBean;
import com.elnonex.medmiaoyingdoctor.im.model.MedicineSelectBean;
import com.elnonex.medmiaoyingdoctor.im.model.PatientBean;
import com.elnonex.medmiaoyingdoctor.im.model.SuggestBean;
import com.elnonex.medmiaoyingdoctor.ui.Ui;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat cards: what the card view holders show, and the cards' JSON round trip. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /**
     * Creates the holder's views inside a new bubble, then binds a P2P custom message carrying the
     * attachment; the bubble is returned so shown text can be found by view id.
     */
    private static FrameLayout show(MsgViewHolderBase holder, MsgAttachment attachment) {
        FrameLayout bubble = new FrameLayout(RuntimeEnvironment.getApplication());
        holder.create(bubble);
        holder.bind(MessageBuilder.createCustomMessage("p", SessionTypeEnum.P2P, "", attachment), true);
        return bubble;
    }

    /**
     * Sex and age are fixed, so only the name and description change; the result is
     * "field/gender/age", where field is the text of the view with the given id.
     */
    private static String patient(String name, String represent, int id) {
        PatientBean bean = new PatientBean();
        bean.setPatientName(name);
        bean.setRepresent(represent);
        bean.setSex("man");
        bean.setAge("30.50");
        FrameLayout card = show(new MsgViewHolderPatient(null), new PatientAttachment(bean));
        return Ui.text(card, id) + "/" + Ui.text(card, R.id.item_patient_gender) + "/" + Ui.text(card, R.id.item_patient_age);
    }

    @Test
    public void cardsCutLongTexts() {
        // Names of up to three characters show in full, and a four-character name keeps three plus
        // "..". The age "30.50" is shown as "30.5" with the age unit, and "man" shows the male
        // gender text.
        assertEquals("张大山/男/30.5岁", patient("张大山", "头疼", R.id.item_patient_name));
        assertEquals("张大山../男/30.5岁", patient("张大山林", "头疼", R.id.item_patient_name));
        // The description gets a fixed prefix; three characters show in full, and five keep three
        // plus "...".
        assertEquals("病情描述: 头疼痛/男/30.5岁", patient("张", "头疼痛", R.id.item_patient_describe));
        assertEquals("病情描述: 头疼痛.../男/30.5岁", patient("张", "头疼痛三天", R.id.item_patient_describe));
        MedicineSelectBean medicine = new MedicineSelectBean();
        medicine.setDescription("一二三四五六七八九十一二三四");
        // Medicine descriptions keep 14 characters in full; at 15 the card shows the first 13 plus
        // "...".
        assertEquals("一二三四五六七八九十一二三四", Ui.text(show(new MsgViewHolderMedicine(null), new MedicineSelectAttachment(medicine)), R.id.item_medicine_describe));
        medicine.setDescription("一二三四五六七八九十一二三四五");
        assertEquals("一二三四五六七八九十一二三...", Ui.text(show(new MsgViewHolderMedicine(null), new MedicineSelectAttachment(medicine)), R.id.item_medicine_describe));
    }

    @Test
    public void reboundPatientCard_keepsNothingOfThePreviousPatient() {
        PatientBean first = JSON.parseObject("{\"patientName\":\"张大山\",\"represent\":\"头疼\",\"age\":\"30\"}", PatientBean.class);
        MsgViewHolderPatient holder = new MsgViewHolderPatient(null);
        FrameLayout card = show(holder, new PatientAttachment(first));
        // A holder is reused for other messages, so binding an empty bean must blank every field
        // the first patient filled.
        holder.bind(MessageBuilder.createCustomMessage("p", SessionTypeEnum.P2P, "", new PatientAttachment(new PatientBean())), true);
        for (int id : new int[]{R.id.item_patient_name, R.id.item_patient_describe, R.id.item_patient_age}) {
            assertEquals("", Ui.text(card, id));
        }
    }

    @Test
    public void cardsSurviveTheirJson() {
        // Each bean is filled through fastjson so its fields match what parsing the card JSON
        // produces.
        PatientBean patient = JSON.parseObject("{\"accid\":\"a\",\"patientName\":\"张\",\"age\":\"3\",\"represent\":\"痒\"}", PatientBean.class);
        MedicineSelectBean medicine = JSON.parseObject("{\"id\":\"6\",\"goodsId\":\"6\",\"name\":\"药\",\"description\":\"d\"}", MedicineSelectBean.class);
        CommonSolutionBean solution = JSON.parseObject("{\"id\":\"5\",\"proTitle\":\"方\",\"price\":\"1.5\",\"count\":\"2\"}", CommonSolutionBean.class);
        SuggestBean suggest = JSON.parseObject("{\"title\":\"多喝水\",\"diagnoseInfoId\":\"9\"}", SuggestBean.class);
        EvaluateBean evaluate = JSON.parseObject("{\"doctorId\":\"1\",\"diagnoseInfoId\":\"9\"}", EvaluateBean.class);
        CustomAttachment<?>[] cards = {new PatientAttachment(patient), new MedicineSelectAttachment(medicine),
                new CommonSolutionAttachment(solution), new SuggestAttachment(suggest), new EvaluateAttachment(evaluate)};
        for (CustomAttachment<?> card : cards) {
            // Each card is written with toJson(false) and parsed back; the parser must choose the
            // same attachment class, and the bean must serialize to the same JSON.
            CustomAttachment<?> back = (CustomAttachment<?>) new CustomAttachParser().parse(card.toJson(false));
            assertEquals(card.getClass(), back.getClass());
            assertEquals(JSON.toJSONString(card.getBean()), JSON.toJSONString(back.getBean()));
        }
        // An unknown type number gives null instead of an attachment.
        assertNull(new CustomAttachParser().parse("{\"type\":99,\"data\":{}}"));
    }
}
