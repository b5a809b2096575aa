package com.zenrira.yixun.newmod.shortplay.view;

import androidx.appcompat.app.AppCompatActivity;

// Only lends its simple name to ShortPlayFragment's log tag.
public class DrawVideoFullScreenActivity extends AppCompatActivity {
}
