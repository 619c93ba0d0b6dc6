package com.elnonex.medmiaoyingdoctor.ui.tmp;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.elnonex.medmiaoyingdoctor.BackendTestRunner;
import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.ui.Ui;
import com.elnonex.medmiaoyingdoctor.ui.home.activity.MainActivity;
import com.elnonex.medmiaoyingdoctor.ui.identity.*;
import com.elnonex.medmiaoyingdoctor.model.DoctorInfoModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotsTest {
    <T extends Activity> T shot(Class<T> c, Intent i, String n) throws Exception {
        T a = Robolectric.buildActivity(c, i).setup().get();
        Ui.idleUntil(() -> true);
        Ui.shot(a, n);
        return a;
    }
    @Test public void shots() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        Ui.login("13800000002");
        MainActivity m = shot(MainActivity.class, new Intent(ctx, MainActivity.class), "home2");
        for (int i = 0; i < 30; i++) Ui.idleUntil(() -> true);
        Ui.shot(m, "home2");
        m.findViewById(R.id.tv_tab_mine).performClick();
        for (int i = 0; i < 30; i++) Ui.idleUntil(() -> true);
        Ui.shot(m, "mine2");
        shot(IdentityActivity.class, new Intent(ctx, IdentityActivity.class), "identity");
        shot(DoctorBaseInfoActivity.class, new Intent(ctx, DoctorBaseInfoActivity.class), "baseinfo");
        shot(GenderChooseActivity.class, new Intent(ctx, GenderChooseActivity.class), "gender");
        shot(GenderChooseActivity.class, new Intent(ctx, GenderChooseActivity.class).putExtra("type", 1), "title");
        shot(DoctorLicenseInfoActivity.class, new Intent(ctx, DoctorLicenseInfoActivity.class).putExtra("DoctorInfoModel", new DoctorInfoModel()), "license");
        shot(DoctorFinishActivity.class, new Intent(ctx, DoctorFinishActivity.class), "finish");
        shot(CheckResultActivity.class, new Intent(ctx, CheckResultActivity.class), "check0");
        shot(CheckResultActivity.class, new Intent(ctx, CheckResultActivity.class).putExtra("type", 1), "check1");
    }
}
