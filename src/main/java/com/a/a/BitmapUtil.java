/*
 * Turns an Android bitmap into raster print data that is 8 * PrintService.imageWidth pixels wide,
 * with separate resize and dither helpers. toPrintData first resizes the image with resizeBitmap
 * and draws it left-aligned on a white canvas of that width. It then thresholds every pixel to one
 * bit through thresholdPixels and packs eight pixels per byte. Finally it pads the height to a
 * multiple of 24 rows and writes each 24-row band behind its own 1D 76 30 command header.
 * ditherBitmap works on its own and returns a black-and-white bitmap rather than bytes.
 */
package com.a.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.ixrorex.btprinter.PrintService;

/**
 * 对Bitmap做二次处理
 */

public class BitmapUtil {

    /**
     * 调整图片尺寸
     *
     * @param bitmap
     * @param w
     * @param h
     * @return
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // A wider image is shrunk by w/width on both axes so its aspect ratio holds; e.g. 768x1000
        // with w=384 gives scale 0.5 and a 384x500 result.
        if (width > w) {
            // 计算比例
            float scaleWidth = ((float) w / width);
            float scaleHeight = ((float) h / height);

            // 设置比例
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } else if (height > h && width < w) {
            // 计算比例
            float scaleWidth = ((float) w / width);
            float scaleHeight = ((float) h / height);

            // 设置比例
            Matrix matrix = new Matrix();
            // Reached only when the image is narrower than w and taller than h; both axes use
            // h/height, e.g. 200x1000 with h=500 becomes 100x500.
            matrix.postScale(scaleHeight, scaleHeight);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } else {
            // Otherwise, including a width of exactly w, the size is kept and the image is redrawn
            // onto an opaque RGB_565 bitmap.
            Bitmap newbmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            Canvas cv = new Canvas(newbmp);
            Paint paint = new Paint();
            // Filling white first makes transparent areas of the source come out white instead of
            // the new bitmap's initial black.
            cv.drawColor(Color.WHITE);
            cv.drawBitmap(bitmap, 0, 0, paint);

            bitmap = newbmp;
        }

        return bitmap;
    }


    /**
     * 将Bitmap实体转换成用于打印机可使用的数据流
     *
     * @param bitmap
     * @return
     */
    public static byte[] toPrintData(Bitmap bitmap) {
        int hbitmap = bitmap.getHeight();

        // Passing the original height as h means height > h never holds in resizeBitmap, so the
        // image is either narrowed to the print width or only copied, never enlarged.
        bitmap = resizeBitmap(bitmap, 8 * PrintService.imageWidth, hbitmap);
        // The canvas is exactly 8 * imageWidth pixels wide so every row packs into imageWidth
        // whole bytes; a narrower image sits at the left with white to its right.
        Bitmap newbmp = Bitmap.createBitmap(8 * PrintService.imageWidth, bitmap.getHeight(), Bitmap.Config.RGB_565);

        Canvas cv = new Canvas(newbmp);
        Paint paint = new Paint();
        cv.drawColor(Color.WHITE);
        cv.drawBitmap(bitmap, 0, 0, paint);
        // The resized bitmap has already been drawn into newbmp, so from here on only newbmp is
        // used.
        bitmap.recycle();

        byte[] data = null;

        bitmap = newbmp;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

            /**
             * 参数说明：
             * 1. pixels：接受位图颜色值的数组
             * 2. offset：写入到pixels[]中的第一个下标
             * 3. stride：pixels[]中的行间距
             * 4. x，y：从位图中读取的第一个点的坐标
             * 5. width，height：从每一行中读取点的个数和读取的行数
             */
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            bitmap.recycle();

            // bmpBits holds one entry per pixel in row-major order, 1 for dark and 0 for light.
            byte[] bmpBits = thresholdPixels(pixels, width, height);
            // Width is a multiple of 8, so width * height / 8 is exact: one byte per eight pixels.
            byte[] nbmp = new byte[width * height / 8];

            int i = 0, x = 0, n = 7;
            byte big = 0;
            for (i = 0; i < width * height; i++)  //把位图的RGB颜色值转换为二进制的数据。
            {
                // Pixel i goes to bit 7 - i % 8, so the leftmost pixel of each group is the most
                // significant bit; bits never overlap, so adding works as OR even after bit 7
                // makes the byte negative.
                big += (byte) (bmpBits[i] << n --);
                if (n < 0)
                    n = 7;

                if (i % 8 == 7) {
                    nbmp[x ++] = big;
                    big = 0;
                }

            }
            if (n != 7)
                nbmp[x ++] = big;

            // 图像数据是黑色部分所对应的位被置1，其余被置0
            int nLinCount = width / 8; //每一行的字节数
            // Rows needed to reach a multiple of 24; e.g. height 50 gives 24 - 2 = 22, while
            // height 48 gives 24 % 24 = 0.
            int nMoreLinCount = (24 - height % 24) % 24;  //补足24行所需增加的空白行数

            byte[] bMoreLinCount = new byte[nLinCount * nMoreLinCount]; //空白行所需的零字节
            byte[] data_bmp = new byte[width * height / 8 + nLinCount * nMoreLinCount];

            System.arraycopy(nbmp, 0, data_bmp, 0, nbmp.length);
            //把空白行的零字节追加到图像数据之后
            System.arraycopy(bMoreLinCount, 0, data_bmp, (width * height) / 8, nLinCount * nMoreLinCount);

            // 写入图片数据，每24行一个数据块
            int nBandCount = height / 24;
            // Band count is height / 24 rounded up, e.g. 3 for height 50.
            if (height % 24 != 0)
                nBandCount++;
            // Each band takes an 8-byte header plus 24 rows of nLinCount bytes, which adds up to
            // this length because data_bmp already includes the padding rows.
            data = new byte[nBandCount * 8 + data_bmp.length];

            //命令格式是: 1D 76 30 m xL xH yL yH d1...dk
            byte[] data_zl = {
                    0x1D, 0x76, 0x30, 0x00, (byte) (nLinCount & 0xff), (byte) (nLinCount >> 8), 24, 0x00
            };
            // The header gives mode 0, the row width in bytes as low then high byte, and a height
            // of 24 rows; band b is written at offset b * (24 * nLinCount + 8), e.g. every 1160
            // bytes when width is 384 pixels, and its rows come from offset b * 24 * nLinCount in
            // data_bmp.
            for (i = 0; i < height; i += 24) {
                System.arraycopy(data_zl, 0, data, (24 * width / 8 + data_zl.length) * (i / 24), data_zl.length);
                System.arraycopy(data_bmp, (24 * width / 8) * (i / 24), data, (24 * width / 8 + data_zl.length) * (i / 24) + data_zl.length, 24 * width / 8);
            }
        }
        return data;
    }


    /**
     * Only R, the luminance of red, green and blue, decides the bit; G, B, alpha, ta, tu and temp
     * are unused.
     */
    public static byte[] thresholdPixels(int[] orgpixels, int width, int height) {

        // get image size
        byte[] bmpBits = new byte[width * height];
        int[] ta = new int[width * height];
        int[] tu = new int[width * height];
        int temp = width / 2;
        int color;
        int red;
        int green;
        int blue;
        int alpha;
        int R;
        int G;
        int B;
        int index = 0;
        for (int y = 0; y < height; y++) // for each row
        {
            for (int x = 0; x < width; x++) // for each column
            {
                // index advances once per pixel, so the nested loops read orgpixels as one
                // row-major pass over width * height entries.
                color = orgpixels[index];
                alpha = (color & 0xFF000000) >> 24;
                red = (color & 0x00FF0000) >> 16;
                green = (color & 0x0000FF00) >> 8;
                blue = color & 0x000000FF;

                // Integer BT.601 luma, which maps 8-bit RGB to 16 for black through 235 for white.
                R = ((66 * red + 129 * green + 25 * blue + 128) >> 8) + 16;
                G = ((-38 * red - 74 * green + 112 * blue + 128) >> 8) + 128;
                B = ((112 * red - 94 * green - 18 * blue + 128) >> 8) + 128;

                // The cast to byte happens before the comparison, so luma 16..127 gives 1 (dark)
                // and 128..235 wraps negative and gives 0; e.g. gray 0x808080 gives 126 and so 1,
                // while white gives 235 and so 0.
                if (R < 0) {
                    R = 0;
                } else if (R > 255) {
                    R = 255;
                }

                // 转化为灰度图片
                bmpBits[index++] = (byte) R > 0 ? (byte) 1 : (byte) 0;
            }
        }
        return bmpBits;
    }


    /**
     * Returns a new RGB_565 bitmap of the same size in which each pixel is pure black or white,
     * decided by the red channel alone with error diffusion; the input bitmap is only read.
     */
    public static Bitmap ditherBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap grayBitmap;
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] pixelsNew = new int[width * height]; // 保存变化后的像素值

        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // The working array starts as each pixel's red value and then collects diffused
                // error, so entries can move outside 0..255.
                pixelsNew[col + (row * width)] = (pixels[col + (row * width)] & 0x00ff0000) >> 16; // red
            }
        }
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Values of 128 or more become white; the error is the value minus 0 or 255, e.g.
                // 100 becomes black with error 100, passing 37 to the right, 37 below and 25
                // diagonally.
                int color = (pixelsNew[col + (row * width)] >= 128) ? 255 : 0;

                int err = pixelsNew[col + (row * width)] - color;
                pixels[col + (row * width)] = Color.rgb(color, color, color);

                // 误差扩散：右 3/8，下 3/8，右下 1/4
                if (col + 1 < width && row + 1 < height) // check for boundry
                // condition
                {
                    pixelsNew[(col + 1) + row * width] += (err * 3 / 8);
                    pixelsNew[col + (row + 1) * width] += (err * 3 / 8);
                    pixelsNew[(col + 1) + (row + 1) * width] += (err / 4);
                } else if (col + 1 == width && row + 1 < height) {
                    // In the last column only the pixel below receives 3/8 of the error.
                    pixelsNew[col + (row + 1) * width] += (err * 3 / 8);
                } else if (col + 1 < width && row + 1 == height) {
                    // In the last row the right neighbour receives 1/4 of the error, and the
                    // bottom-right pixel passes nothing on.
                    pixelsNew[(col + 1) + row * width] += (err / 4);

                }
            }
        }

        grayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        grayBitmap.setPixels(pixels, 0, width, 0, 0, width, height); // 新建图片

        return grayBitmap;
    }
}
