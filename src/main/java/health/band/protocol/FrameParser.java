/*
 * Decodes device frames, given as lists of integer byte values, into the SDK's record and settings
 * objects. parseMessage checks the 0xAB header and dispatches on the command at index 4, and for
 * command 0x31 also on a sub-command at index 5. Command 0x51 frames carry a date and time at
 * indexes 6 to 10; that timestamp and the frame go to buildRecord, which dispatches again on index
 * 5. Each branch returns one new object, or null when the frame is unrecognised or holds a zero
 * reading. As a side effect, command 0x92 sets the static BandMode flags shared with the rest of
 * the program.
 */
package health.band.protocol;

import android.util.Log;

import health.band.sdk.BandMode;
import health.band.sdk.model.ActivityRecord;
import health.band.sdk.model.BandSettingRecord;
import health.band.sdk.model.BloodOxygenRecord;
import health.band.sdk.model.BloodPressureRecord;
import health.band.sdk.model.DeviceSettings;
import health.band.sdk.model.HeartRateRecord;
import health.band.sdk.model.OxygenRecord;
import health.band.sdk.model.SleepLogRecord;
import health.band.sdk.model.SleepRecord;
import health.band.sdk.model.SleepSegmentRecord;
import health.band.sdk.model.TemperatureAlarmRecord;
import health.band.sdk.model.TemperatureRecord;
import health.band.sdk.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Holds no state apart from the singleton reference, so each call builds fresh objects only from
 * the list it is given.
 */
public class FrameParser {

    /**
     * Null until the first getInstance call creates it.
     */
    public static FrameParser instance;

    /**
     * Synchronized so that two threads making the first call at the same moment cannot each create
     * an instance.
     */
    public static synchronized FrameParser getInstance() {
        if (instance == null) {
            instance = new FrameParser();
        }
        return instance;
    }

    /**
     * Elements are unboxed to int as they are read. Only the 0x92 branch checks the list size, so
     * any other frame shorter than the indexes its branch reads throws IndexOutOfBoundsException.
     * The result is a record, a DeviceSettings or null.
     */
    public Object parseMessage(List<Integer> message) {

        // 帧头 171(0xAB)，message.get(4) 为命令
        if (message.get(0) != 0xAB) {
            // A frame without the header byte yields null before its command is examined.
            return null;
        }

        if (  message.get(4) == 0x51){

            // The year is sent as an offset from 2000, so 24 becomes 2024. The other fields are
            // zero-padded to two digits so the string matches yyyyMMddHHmm; for example,
            // 24,3,5,9,7 gives 202403050907.
            int year = message.get(6) + 2000;
            int tmpMonth = message.get(7);
            String month = String.format("%02d", tmpMonth);
            int tmpDay = message.get(8);
            String day = String.format("%02d", tmpDay);
            int tmpHour = message.get(9);
            String hour = String.format("%02d", tmpHour);
            int tmpMinute = message.get(10);
            String minute = String.format("%02d", tmpMinute);
            String date = year + month + day + hour + minute;
            // Stays 0 if parsing fails, so the record then carries time 0.
            long time = 0;

            // 创建 SimpleDateFormat 对象，指定日期格式
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
            // SimpleDateFormat parses in the default time zone and is lenient by default, so an
            // out-of-range field such as month 13 rolls into the next year instead of throwing.
            try {
                // 将字符串转换为 Date 对象
                time = simpleDateFormat.parse(date).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (BandMode.continuousHeartRate || BandMode.ecgBand){

            }
            // Index 5 of the frame chooses the record type inside buildRecord, which is stamped
            // with this parsed time.
            return buildRecord(message, time);

        } else if (message.get(4) == 0x52){

            int year = message.get(6) + 2000;
            int tmpMonth = message.get(7);
            String month = String.format("%02d", tmpMonth);
            int tmpDay = message.get(8);
            String day = String.format("%02d", tmpDay);
            int tmpHour = message.get(9);
            String hour = String.format("%02d", tmpHour);
            int tmpMinute = message.get(10);
            String minute = String.format("%02d", tmpMinute);
            String date = year + month + day + hour + minute ;
            long time = 0;

            // 创建 SimpleDateFormat 对象，指定日期格式
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
            try {
                // 将字符串转换为 Date 对象
                time = simpleDateFormat.parse(date).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            int bloodOxygen = message.get(11);


            int highByte = message.get(12);
            int lowByte = message.get(13);
            // Pulse is a two-byte big-endian value; for example, 1 and 44 give 1*256+44 = 300.
            int heartRate = highByte*16*16+lowByte;

            BloodOxygenRecord record = new BloodOxygenRecord();
            record.setSpo2(bloodOxygen);
            record.setPulse(heartRate);
            record.setTime(time);
            return record;

        } else if (message.get(4) == 0x84){

            // Stamped with the phone's current time rather than a device time. Mode 3 separates it
            // from mode 0 set in buildRecord and modes 1 and 2 set under command 0x31.
            int heartRate = message.get(6);

            HeartRateRecord record = new HeartRateRecord();
            record.setHeartRate(heartRate);
            record.setTime(System.currentTimeMillis());
            record.setMode(3);
            return record;

        } else if (message.get(4) == 0x86){

            int tmpInt = message.get(6);
            int tmplFraction = message.get(7);
            Log.e("bodytem======0x86==",tmpInt + "===" +tmplFraction );

            // A zero integer part counts as no reading and yields null.
            if (tmpInt == 0){
                return null;
            }

            // The second byte is tenths, so 36 and 5 give 36.5.
            return new TemperatureRecord(tmpInt+tmplFraction/10.0f,System.currentTimeMillis());

        } else if (message.get(4) == 0x92){

            // The version is the first byte plus the second divided by 100, so 1 and 5 give 1.05.
            DeviceSettings settings = new DeviceSettings();

            // 版本号 / 电量 / 开关状态
            settings.setVersion(message.get(6) + message.get(7) / 100.0f);
            settings.setBattery(message.get(8)); // 电量

            // Trailing bytes are optional, and each size check guards only the index it reads, so
            // a short frame leaves those settings unset.
            if (message.size() > 15) {
                int flag = message.get(15); // 开关
                // In this byte, bits 0, 1, 2, 3 and 5 mean enabled when clear, while bits 4 and 6
                // mean enabled when set. For example, 0x10 turns heart rate, sleep, oxygen,
                // temperature, find-phone and raise-to-wake on and do-not-disturb off.
                settings.setHeartRateAuto((flag >> 0 & 1) == 0);
                settings.setSleepMonitor((flag >> 1 & 1) == 0);
                settings.setBloodOxygenAuto((flag >> 2 & 1) == 0);
                settings.setBodyTemperatureAuto((flag >> 3 & 1) == 0);
                settings.setRaiseToWake((flag >> 4 & 1) == 1);
                settings.setFindPhone((flag >> 5 & 1) == 0);
                settings.setDoNotDisturb((flag >> 6 & 1) == 1);
            }

            if (message.size() > 16) {
                settings.setMode(message.get(16));
                //设备模式检测
                String txt = "";
                // These static flags are only ever set to true here and are never reset, so they
                // persist across frames.
                if (settings.getMode() == 0x0B || settings.getMode() == 0x0D || settings.getMode() == 0x0E || settings.getMode() == 0x0F){
                    BandMode.continuousHeartRate = true;
                    txt = "带连续心率的手环";
                } else if (settings.getMode() == 0x0C){
                    BandMode.ecgBand = true;
                    txt = "心电手环000";
                } else {
                    BandMode.normalBand = true;
                    txt = "普通手环888";
                }
                Log.e("currentdata",txt);

                if (message.size() > 17) {
                    int t1 = message.get(17); // 开关
                    // Unlike byte 15, every bit in this byte means enabled when set.
                    settings.setScreenOn((t1 >> 0 & 1) == 1);
                    settings.setAlarmEnabled((t1 >> 1 & 1) == 1);
                    settings.setReminderEnabled((t1 >> 2 & 1) == 1);
                    settings.setUnitMetric((t1 >> 3 & 1) == 1);
                    settings.setTemperatureUnit((t1 >> 4 & 1) == 1);
                    settings.setWeatherEnabledFlag((t1 >> 5 & 1) == 1);
                }
            }

            return settings;

        } else if (message.get(4) == 0x9B){

            // 功能支持标志
            DeviceSettings settings = new DeviceSettings();
            // Here the flag sits at index 5 rather than 6. Bit 1 (value 2) marks weather support
            // and bit 2 (value 4) marks forecast support, so 6 sets both.
            int flag = message.get(5);
            settings.setWeatherSupported((flag & 2) == 2);
            settings.setForecastSupported((flag & 4) == 4);
            return settings;

        } else if (message.get(4) == 0x91){

            BandSettingRecord record = new BandSettingRecord();
            // Battery is read from index 7 here, whereas command 0x92 reads it from index 8.
            record.setBattery(message.get(7));
            return record;

        } else if (message.get(4) == 0x32){

            int systolic = message.get(6);
            int diastolic = message.get(7);
            int heartRate = message.get(8);
            int bloodOxygen = message.get(9);

            BloodPressureRecord record = new BloodPressureRecord();
            record.setBpHigh(systolic);
            record.setBpLow(diastolic);
            record.setHeartRate(heartRate);
            record.setSpo2(bloodOxygen);
            record.setTime(System.currentTimeMillis());
            return record;

        } else if (message.get(4) == 0x31){

            // Sub-commands come in pairs that choose the mode or type: 9 and 10 give heart-rate
            // modes 1 and 2, 17 and 18 activity types 1 and 2, and 33 and 34 sleep types 1 and 2.
            switch (message.get(5)){
                case 9:
                    HeartRateRecord record1 = new HeartRateRecord();
                    record1.setHeartRate(message.get(6));
                    record1.setTime(System.currentTimeMillis());
                    record1.setMode(1);
                    return record1;

                case 10:
                    HeartRateRecord record = new HeartRateRecord();
                    record.setHeartRate(message.get(6));
                    record.setTime(System.currentTimeMillis());
                    record.setMode(2);
                    return record;

                case 17:
                    ActivityRecord record5 = new ActivityRecord();
                    record5.setSteps(message.get(6));
                    record5.setTime(System.currentTimeMillis());
                    record5.setType(1);
                    return record5;

                case 18:
                    ActivityRecord record4 = new ActivityRecord();
                    record4.setSteps(message.get(6));
                    record4.setTime(System.currentTimeMillis());
                    record4.setType(2);
                    return record4;

                case 33:
                    SleepRecord record2 = new SleepRecord();
                    record2.setDuration(message.get(6));
                    record2.setQuality(message.get(7));
                    record2.setType(1);
                    return record2;

                case 34:
                    SleepRecord record3 = new SleepRecord();
                    record3.setDuration(message.get(6));
                    record3.setQuality(message.get(7));
                    record3.setType(2);
                    return record3;

                case 65:
                    int oxygen = message.get(6);
                    if (oxygen != 0){

                        return new OxygenRecord(oxygen,System.currentTimeMillis());
                    }

                    // A zero reading breaks out of the switch and reaches the final null return.
                    break;

                case 129: // 0x81
                    int tmpInt2 = message.get(6);
                    int tmplFraction2 = message.get(7);
                    Log.e("bodytem==",tmpInt2 + "===" +tmplFraction2 );
                    if (tmpInt2 != 0){

                        return new TemperatureRecord(tmpInt2+tmplFraction2/10.0f,System.currentTimeMillis());
                    }
                    break;

                default:
                    // An unknown sub-command returns null directly.
                    return null;
            }

        }

        // Reached by unknown commands and by zero readings in cases 65 and 129.
        return null;
    }

    /**
     * Dispatches on index 5 of a command 0x51 frame. Most branches use the given time, but 0x20
     * and 0x21 parse their own hour from indexes 6 to 9 and 0x08 uses the current time. Returns
     * null for an unknown sub-command or a zero reading.
     */
    public final Object buildRecord(List<Integer> data, long time) {
        Object record = null;
        if (data.get(5) == 0x11) {

            int heartRate = data.get(11);
            HeartRateRecord heartRateRecord = new HeartRateRecord();
            heartRateRecord.setTime(time);
            heartRateRecord.setHeartRate(heartRate);
            // Mode 0 separates these from modes 1 to 3 set in parseMessage. Activity and sleep
            // below use type 0 in the same way.
            heartRateRecord.setMode(0);
            record = heartRateRecord;
        } else if (data.get(5) == 0x12) {

            int step = data.get(11);

             ActivityRecord activityRecord = new ActivityRecord();
             activityRecord.setSteps(step);
             activityRecord.setTime(time);
             activityRecord.setType(0);
             record = activityRecord;
        } else if (data.get(5) == 0x14) {

            int hour = data.get(11);
            int min = data.get(12);

            SleepRecord sleepRecord = new SleepRecord();
            sleepRecord.setDuration(hour);
            sleepRecord.setQuality(min);
            sleepRecord.setTime(time);
            sleepRecord.setType(0);
            record = sleepRecord;
        } else if (data.get(5) == 0x20) {

            int year = data.get(6) + 2000;
            int tmpMonth = data.get(7);
            String month = String.format("%02d", tmpMonth);
            int tmpDay = data.get(8);
            String day = String.format("%02d", tmpDay);
            int tmpHour = data.get(9);
            String hour = String.format("%02d", tmpHour);
            long hourTime = TimeUtils.parseTime(year + month + day + hour + "0");

            // Calories and steps are three-byte big-endian values; for example, bytes 1, 2 and 3
            // give 65536+512+3 = 66051.
            int tmpCal = (data.get(10) << 16) + (data.get(11) << 8) + data.get(12);
            int tmpStep = (data.get(13) << 16) + (data.get(14) << 8) + data.get(15);
            int heartRate = data.get(16);
            int bloodOxygen = data.get(17);
            int bloodPressureHigh = data.get(18);
            int bloodPressureLow = data.get(19);

            SleepLogRecord sleepLogRecord = new SleepLogRecord();
            sleepLogRecord.setCalories(tmpCal);
            sleepLogRecord.setSteps(tmpStep);
            sleepLogRecord.setHeartRate(heartRate);
            sleepLogRecord.setSpo2(bloodOxygen);
            sleepLogRecord.setBpHigh(bloodPressureHigh);
            sleepLogRecord.setBpLow(bloodPressureLow);
            // Stored one hour, 3600*1000 milliseconds, after the hour parsed from the frame.
            sleepLogRecord.setTime(hourTime+3600*1000);
            record = sleepLogRecord;

        } else if (data.get(5) == 0x08) {

            // Uses the same three-byte order as above but starts at index 6, since this
            // sub-command reads no date fields.
            int tmpStep = (data.get(6) << 16) + (data.get(7) << 8) + data.get(8);
            int tmpCal = (data.get(9) << 16) + (data.get(10) << 8) + data.get(11);
            // Today's light and deep sleep, each converted to minutes as hours*60+minutes. For
            // example, 1 and 35 give 1*60+35 = 95 minutes.
            int lightSleep = data.get(12) * 60 + data.get(13);
            int deepSleep = data.get(14) * 60 + data.get(15);
            int type = data.get(16);

            SleepSegmentRecord sleepSegmentRecord = new SleepSegmentRecord();
            sleepSegmentRecord.setSteps(tmpStep);
            sleepSegmentRecord.setCalories(tmpCal);
            sleepSegmentRecord.setLightSleep(lightSleep);
            sleepSegmentRecord.setDeepSleep(deepSleep);
            sleepSegmentRecord.setState(type);
            // Stamped with the phone's current time rather than the time parsed from the frame.
            sleepSegmentRecord.setTime(System.currentTimeMillis());
            record = sleepSegmentRecord;

        } else if (data.get(5) == 0x13) {

            int temperatureInt = data.get(11);
            int temperatureFraction = data.get(12);

            // A zero integer part leaves record null.
            if (temperatureInt != 0) {
                record = new TemperatureRecord(temperatureInt+temperatureFraction/10.0f,time);
            }

        } else if (data.get(5) == 0x18) {

            int oxygen = data.get(11);
            if (oxygen != 0){

                record = new OxygenRecord(oxygen,time);
            }

        } else if (data.get(5) == 0x21) {

            int year = data.get(6) + 2000;
            int tmpMonth = data.get(7);
            String month = String.format("%02d", tmpMonth);
            int tmpDay = data.get(8);
            String day = String.format("%02d", tmpDay);
            int tmpHour = data.get(9);
            String hour = String.format("%02d", tmpHour);
            long times = TimeUtils.parseTime(year + month + day + hour + "0");

            int tmpint = data.get(11);
            int alarm = data.get(10);
            int tmpFlc = data.get(12);
            // Null only when both the integer part and the alarm byte are zero. An alarm with a
            // zero reading still yields a record; for example, alarm 1 with bytes 0 and 0 gives
            // 0.0.
            record = tmpint == 0 && alarm == 0 ? null : new TemperatureAlarmRecord(tmpint+tmpFlc/10.0f,alarm,times);

            Log.e("mianyiyi===",""+alarm);
            // This early return yields the same value as the final return below.
            return record;
        }

        // Null when no sub-command matched.
        return record;
    }
}
