/*
 * Feeds hand-built frames to FrameParser.parseMessage and checks the record type, its fields and
 * its toString text. A frame is 0xAB, 0, a length byte, 0xFF, a command byte and a payload.
 * History frames (0x51) add a subtype byte and five time bytes. Wrong headers, unknown commands,
 * unknown subtypes and zero readings parse to null. Settings frames (0x92) also set the static
 * BandMode flags, which the test clears before each case so that only the frame under test decides
 * them.
 */
package com.fenratia.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import health.band.protocol.FrameParser;
import health.band.sdk.BandMode;
import health.band.sdk.model.BandSettingRecord;
import health.band.sdk.model.BloodPressureRecord;
import health.band.sdk.model.HeartRateRecord;
import health.band.sdk.model.OxygenRecord;
import health.band.sdk.model.SleepLogRecord;
import health.band.sdk.model.SleepSegmentRecord;
import health.band.sdk.model.TemperatureRecord;
import health.band.sdk.util.ByteUtils;

@RunWith(RobolectricTestRunner.class)
public class FrameParserTest {

    /**
     * The ints are boxed into the List<Integer> that parseMessage takes, so 0xAB goes in as 171
     * with no sign problem.
     */
    private static Object parse(int... v) {
        List<Integer> list = new ArrayList<>();
        for (int b : v) list.add(b);
        return FrameParser.getInstance().parseMessage(list);
    }

    /** History frame 0x51 of 2024-03-05 09:mm; rest starts at byte 11. */
    private static Object history(int sub, int minute, int... rest) {
        // An 11-byte head is followed by the rest: history(0x11, 7, 72) builds AB 00 09 FF 51 11
        // 18 03 05 09 07 48, 12 bytes whose length byte is 12 - 3 = 9.
        int[] f = new int[11 + rest.length];
        int[] head = {0xAB, 0, f.length - 3, 0xFF, 0x51, sub, 24, 3, 5, 9, minute};
        System.arraycopy(head, 0, f, 0, 11);
        System.arraycopy(rest, 0, f, 11, rest.length);
        return parse(f);
    }

    /**
     * String.valueOf turns a null result into "null", so the contains checks fail with an
     * assertion instead of a NullPointerException.
     */
    private static String s(Object o) {
        return String.valueOf(o);
    }

    @Test
    public void bloodPressureFromRawBytesAndForeignFramesSkipped() {
        // 200 and 150 do not fit a signed byte and are stored as negatives; they come back as 200
        // and 150 only because toIntList maps bytes to 0..255, which 171 for 0xAB confirms.
        byte[] raw = {(byte) 0xAB, 0, 7, (byte) 0xFF, 0x32, 0, (byte) 200, 80, (byte) 150, 98};
        List<Integer> bytes = ByteUtils.toIntList(raw);
        assertEquals(171, (int) bytes.get(0));
        BloodPressureRecord bp = (BloodPressureRecord) FrameParser.getInstance().parseMessage(bytes);
        assertEquals(200, bp.getBpHigh());
        assertEquals(80, bp.getBpLow());
        assertEquals(150, bp.getHeartRate());
        assertEquals(98, bp.getSpo2());
        // A first byte of 0xAC instead of 0xAB gives null, and so does the unknown command 0x99
        // below.
        assertNull(parse(0xAC, 0, 7, 0xFF, 0x32, 0, 120, 80, 70, 98));
        assertNull(parse(0xAB, 0, 3, 0xFF, 0x99, 0));
    }

    @Test
    public void historyFrames() {
        // The month is zero-based, so this is 5 March 2024; hourStart is 09:00 of that day.
        long t = new GregorianCalendar(2024, 2, 5, 9, 7).getTimeInMillis();
        long hourStart = new GregorianCalendar(2024, 2, 5, 9, 0).getTimeInMillis();
        HeartRateRecord hr = (HeartRateRecord) history(0x11, 7, 72);
        assertEquals(t, hr.getTime());
        assertEquals(72, hr.getHeartRate());
        assertTrue(s(hr).contains("mode=0"));
        assertTrue(s(history(0x12, 7, 120)).contains("steps=120, type=0, time=" + t));
        assertTrue(s(history(0x14, 7, 6, 30)).contains("duration=6, quality=30, type=0, time=" + t));

        // Subtype 0x08 has no time bytes. Steps are three bytes big-endian, 0,1,2 → 258, and
        // calories are 0,3,4 → 772. Each sleep value is hours then minutes: 1,35 → 95 and 2,10 →
        // 130.
        SleepSegmentRecord seg = (SleepSegmentRecord) parse(0xAB, 0, 14, 0xFF, 0x51, 0x08,
                0, 1, 2, 0, 3, 4, 1, 35, 2, 10, 1);
        assertEquals(258, seg.getSteps());
        assertEquals(772, seg.getCalories());
        assertEquals(95, seg.getLightSleep());
        assertEquals(130, seg.getDeepSleep());

        // The record is stamped at the start of the next hour, 10:00. The minute byte 7 also
        // serves as the top calorie byte: 7,1,2 → (7 << 16) + 258. Steps are 0,1,44 → 300,
        // followed by heart rate, SpO2 and both pressures.
        SleepLogRecord log = (SleepLogRecord) history(0x20, 7, 1, 2, 0, 1, 44, 72, 98, 120, 80);
        assertEquals(hourStart + 3600000, log.getTime());
        assertTrue(s(log).contains("calories=" + ((7 << 16) + 258) + ", steps=300"));
        assertEquals(72, log.getHeartRate());
        assertEquals(98, log.getSpo2());
        assertEquals(120, log.getBpHigh());
        assertEquals(80, log.getBpLow());

        // Temperature is a whole-degree byte and a tenths byte, 36 and 8 → 36.8; a whole part of 0
        // gives null.
        TemperatureRecord temp = (TemperatureRecord) history(0x13, 7, 36, 8);
        assertEquals(36.8f, temp.getTemperature(), 0.001f);
        assertEquals(t, temp.getTime());
        assertNull(history(0x13, 7, 0, 8));
        // Subtype 0x18 carries one value that is read as immunity; 0 gives null.
        OxygenRecord ox = (OxygenRecord) history(0x18, 7, 45);
        assertEquals(45, ox.getImmunity());
        assertEquals(t, ox.getTime());
        assertNull(history(0x18, 7, 0));

        // For subtype 0x21 the minute byte is read as the alarm flag, and the time is hourStart. A
        // zero temperature still gives a record when the flag is 1, but null when it is 0.
        assertEquals("TemperatureAlarmRecord{temperature=36.5, alarm=0, time=" + hourStart + "}",
                s(history(0x21, 0, 36, 5)));
        assertTrue(s(history(0x21, 1, 0, 0)).contains("alarm=1"));
        assertNull(history(0x21, 0, 0, 0));
        assertNull(history(0x30, 7, 1, 2));
    }

    @Test
    public void singleReadingFrames() {
        // Command 0x52 is followed by a zero, the five time bytes, SpO2 97 and a two-byte pulse,
        // 1,44 → 300.
        assertTrue(s(parse(0xAB, 0, 11, 0xFF, 0x52, 0, 24, 3, 5, 9, 7, 97, 1, 44))
                .contains("spo2=97, pulse=300, time=" + new GregorianCalendar(2024, 2, 5, 9, 7).getTimeInMillis()));
        // A heart rate from command 0x84 is tagged mode 3; 0x86 gives a temperature and 0x91 a
        // battery level, taken from the last byte.
        HeartRateRecord hr = (HeartRateRecord) parse(0xAB, 0, 4, 0xFF, 0x84, 0, 88);
        assertEquals(88, hr.getHeartRate());
        assertTrue(s(hr).contains("mode=3"));
        assertEquals(36.5f, ((TemperatureRecord) parse(0xAB, 0, 5, 0xFF, 0x86, 0, 36, 5)).getTemperature(), 0.001f);
        assertNull(parse(0xAB, 0, 5, 0xFF, 0x86, 0, 0, 5));
        assertEquals(85, ((BandSettingRecord) parse(0xAB, 0, 5, 0xFF, 0x91, 0, 3, 85)).getBattery());
    }

    @Test
    public void settingsFramesSetBandMode() {
        // 0x0B and 0x0F both set continuousHeartRate, 0x0C sets ecgBand and 0x05 sets normalBand,
        // as the asserts inside the loop expect.
        int[] modes = {0x0B, 0x0F, 0x0C, 0x05};
        for (int mode : modes) {
            BandMode.continuousHeartRate = BandMode.ecgBand = BandMode.normalBand = false;
            String v = s(parse(0xAB, 0, 15, 0xFF, 0x92, 0, 2, 50, 90, 0, 0, 0, 0, 0, 0, 0x11, mode, 0x09));
            assertTrue(v, v.contains("version=2.5, battery=90, heartRateAuto=false, sleepMonitor=true, bloodOxygenAuto=true, "
                    + "bodyTemperatureAuto=true, raiseToWake=true, findPhone=true, doNotDisturb=false, mode=" + mode
                    + ", screenOn=true, alarmEnabled=false, reminderEnabled=false, unitMetric=true, temperatureUnit=false"));
            assertEquals(mode == 0x0B || mode == 0x0F, BandMode.continuousHeartRate);
            assertEquals(mode == 0x0C, BandMode.ecgBand);
            assertEquals(mode == 0x05, BandMode.normalBand);
        }
        BandMode.continuousHeartRate = BandMode.ecgBand = BandMode.normalBand = false;
        // A short 0x92 frame that stops after the battery byte still parses, reports
        // heartRateAuto=false and sets none of the three flags.
        assertTrue(s(parse(0xAB, 0, 6, 0xFF, 0x92, 0, 1, 0, 40)).contains("battery=40, heartRateAuto=false"));
        assertFalse(BandMode.continuousHeartRate || BandMode.ecgBand || BandMode.normalBand);

        // In the 0x9B byte, the value 2 is read as weather support and 4 as forecast support: 6
        // gives both, 2 only weather, and 5 = 4 + 1 only forecast.
        assertTrue(s(parse(0xAB, 0, 3, 0xFF, 0x9B, 6)).contains("weatherSupported=true, forecastSupported=true"));
        assertTrue(s(parse(0xAB, 0, 3, 0xFF, 0x9B, 2)).contains("weatherSupported=true, forecastSupported=false"));
        assertTrue(s(parse(0xAB, 0, 3, 0xFF, 0x9B, 5)).contains("weatherSupported=false, forecastSupported=true"));
    }

    @Test
    public void liveFrames() {
        // The byte after 0x31 picks the kind of reading: 9 and 10 give heart-rate modes 1 and 2,
        // 17 and 18 step types 1 and 2, 33 and 34 sleep types 1 and 2, 65 oxygen and 129
        // temperature, while 11 gives null.
        assertTrue(s(parse(0xAB, 0, 5, 0xFF, 0x31, 9, 71, 0)).contains("heartRate=71, mode=1"));
        assertTrue(s(parse(0xAB, 0, 5, 0xFF, 0x31, 10, 72, 0)).contains("heartRate=72, mode=2"));
        assertTrue(s(parse(0xAB, 0, 5, 0xFF, 0x31, 17, 97, 0)).contains("ActivityRecord{steps=97, type=1"));
        assertTrue(s(parse(0xAB, 0, 5, 0xFF, 0x31, 18, 96, 0)).contains("ActivityRecord{steps=96, type=2"));
        assertTrue(s(parse(0xAB, 0, 5, 0xFF, 0x31, 33, 120, 80)).contains("duration=120, quality=80, type=1"));
        assertTrue(s(parse(0xAB, 0, 5, 0xFF, 0x31, 34, 121, 81)).contains("duration=121, quality=81, type=2"));
        assertEquals(60, ((OxygenRecord) parse(0xAB, 0, 5, 0xFF, 0x31, 65, 60, 0)).getImmunity());
        assertNull(parse(0xAB, 0, 5, 0xFF, 0x31, 65, 0, 0));
        assertEquals(36.7f, ((TemperatureRecord) parse(0xAB, 0, 5, 0xFF, 0x31, 129, 36, 7)).getTemperature(), 0.001f);
        assertNull(parse(0xAB, 0, 5, 0xFF, 0x31, 129, 0, 7));
        assertNull(parse(0xAB, 0, 5, 0xFF, 0x31, 11, 70, 0));
    }
}
