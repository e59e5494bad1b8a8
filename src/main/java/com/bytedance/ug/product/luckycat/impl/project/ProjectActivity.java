/*
 * A developer screen built entirely in code as one vertical column. At the top, a text block shows
 * the ids. Below it are four check boxes, and each reads its starting state from the shared
 * LuckyCatCore singleton and writes back to it as soon as it is toggled. The screen saves nothing
 * itself, and the id text is read once, when the screen is created.
 */
package com.bytedance.ug.product.luckycat.impl.project;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ug.share.game.LuckyCatCore;
import com.tt.ug.share.game.SessionHolder;

/**
 * The lucky-cat project (developer) mode: the ids the SDK runs with, and switches for its debug,
 * BOE (staging server) and mock (canned answers) modes, and the phone login that login uses in
 * debug mode.
 */
public class ProjectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marked final so the anonymous listeners below can use it; they all read and write this
        // one shared core.
        final LuckyCatCore core = LuckyCatCore.InstanceHolder.getInstance();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes raw pixels, so the padding looks different on screens of different
        // density.
        layout.setPadding(30, 30, 30, 30);
        TextView ids = new TextView(this);
        // The user id comes from SessionHolder and the other ids come from the core. All four are
        // read once and not refreshed while the screen is open.
        ids.setText("aid: " + core.getAppId() + "\ndid: " + core.getDeviceId() + "\niid: " + core.getInstallId()
                + "\nuid: " + SessionHolder.Instance.getInstance().getUserId());
        layout.addView(ids);
        layout.addView(flag("debug", core.isDebug(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                core.setDebug(checked);
            }
        }));
        layout.addView(flag("boe", core.isBoe(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                core.setBoe(checked);
            }
        }));
        layout.addView(flag("mock", core.isMock(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                core.setMock(checked);
            }
        }));
        layout.addView(flag("phone login", core.isPhoneLogin(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                core.setPhoneLogin(checked);
            }
        }));
        setContentView(layout);
    }

    private CheckBox flag(String name, boolean on, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox box = new CheckBox(this);
        box.setText(name);
        // The checked state is set before the listener is attached, so showing the current value
        // does not call the core's setter.
        box.setChecked(on);
        box.setOnCheckedChangeListener(listener);
        return box;
    }
}
