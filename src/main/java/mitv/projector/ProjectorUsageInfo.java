/*
 * Pairs a projector usage counter name with its string value and sends the pair between processes
 * as a Parcelable. writeToParcel writes the name and then the value, and CREATOR reads them back
 * in that order. UsageInfoError marks the four DLP error-count names as errors.
 */
package mitv.projector;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ProjectorUsageInfo implements Parcelable {
    public static final Parcelable.Creator<ProjectorUsageInfo> CREATOR = new Parcelable.Creator<ProjectorUsageInfo>() {

        @Override // android.os.Parcelable.Creator
        public ProjectorUsageInfo createFromParcel(Parcel in) {
            // The two reads must stay in the order writeToParcel writes; swapping them would swap
            // name and value.
            return new ProjectorUsageInfo(in.readString(), in.readString());
        }

        @Override // android.os.Parcelable.Creator
        public ProjectorUsageInfo[] newArray(int size) {
            return new ProjectorUsageInfo[size];
        }
    };
    public static final String DLP_FAN_UNLOCK_ERR_COUNT = "dlp_fan_unlock_err_count";
    public static final String DLP_IRQ_ERR_COUNT = "dlp_irq_err_count";
    public static final String DLP_SCREEN_ON_TOTAL_TIME = "screen_on_total_time";
    public static final String DLP_SYSTEM_STATUS_ERR_COUNT = "dlp_system_status_err_count";
    public static final String DLP_TEMP_SENSOR_ERR_COUNT = "dlp_temp_sensor_err_count";
    static final String TAG = "ProjectorUsageItem";
    private String name;
    private String value;

    public ProjectorUsageInfo(String name, String value) {
        // Logs at error level for every instance, including each one rebuilt from a parcel.
        Log.e(TAG, "ProjectorUsageItem name:" + name + " Value:" + value);
        this.name = name;
        this.value = value;
    }

    public Boolean UsageInfoError() {
        // Case-sensitive match against the four error-count keys; a name of
        // DLP_SCREEN_ON_TOTAL_TIME gives FALSE.
        return Boolean.valueOf(this.name.equals(DLP_IRQ_ERR_COUNT) || this.name.equals(DLP_TEMP_SENSOR_ERR_COUNT) || this.name.equals(DLP_FAN_UNLOCK_ERR_COUNT) || this.name.equals(DLP_SYSTEM_STATUS_ERR_COUNT));
    }

    public String UsageInfoGetName() {
        return this.name;
    }

    public String UsageInfoGetValue() {
        return this.value;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        synchronized (this) {
            out.writeString(this.name);
            out.writeString(this.value);
        }
    }
}
