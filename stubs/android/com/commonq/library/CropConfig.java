// Stand-in for the commonq crop library's CropConfig (not served): the shape of the crop.
package com.commonq.library;

public class CropConfig {
    /** width:height of the centre crop */
    public int aspectX = 1, aspectY = 1;
    /** size in pixels of the written image */
    public int outputX = 300, outputY = 300;
}
