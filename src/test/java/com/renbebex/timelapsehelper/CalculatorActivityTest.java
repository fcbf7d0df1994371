package com.renbebex.timelapsehelper;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    @Test
    public void startShowsRows() {
        CalculatorActivity a = Robolectric.setupActivity(CalculatorActivity.class);
        assertEquals("MB", ((TextView) a.findViewById(R.id.textSizePerShotUnit)).getText().toString());
        System.out.println("interval=" + ((EditText) a.findViewById(R.id.inputShootingInterval)).getText());
        System.out.println("time=" + ((EditText) a.findViewById(R.id.inputShootingTime)).getText());
        System.out.println("shots=" + ((EditText) a.findViewById(R.id.inputNumOfShots)).getText());
    }
}
