/*
 * Picks the dark or light theme from AppState before super.onCreate, because a theme must be set
 * before any views are created; no content view is set.
 */
package com.mt.ringtonemaker.music.cutter.create.ringtones.ringmaker.Activties;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import common.AppState;

import net.mivorio.dev58853.app253634.R;

// The editor screen that the song grid's menu opens.
public class Activity_Editor extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        setTheme(AppState.isDarkMode ? R.style.DarkTheme : R.style.LightTheme);
        super.onCreate(bundle);
    }
}
