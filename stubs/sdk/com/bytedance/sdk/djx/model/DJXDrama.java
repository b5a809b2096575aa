// Stand-in for the short-drama SDK's com.bytedance.sdk.djx.model.DJXDrama: one drama of the data file; index is
// the current episode (1-based).
package com.bytedance.sdk.djx.model;

import java.io.Serializable;

public class DJXDrama implements Serializable {
    public long id;
    public String title = "";
    public String type = "";
    public long typeId;
    public int index = 1;
    public int total;
}
