/*
 * Receives push messages and copies their title and body data into fields. It then schedules an
 * AlarmManager broadcast to AlarmReceiver, which carries those values and shows the notification
 * about six seconds later. getBitmapFromURL downloads an image and passes it to getCircleBitmap,
 * which crops it to an oval with a transparent outside.
 */
package com.sybero.atschool_tnu.base;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * These fields keep their values across messages on the same service instance, so a message
     * missing a title or body key reuses the previous value.
     */
    private String title ="";
    private String body ="";
    private Bitmap icon = null ;
    private NotificationChannel mChannel;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // A message whose intent has no extras schedules nothing.
        if (message.toIntent().getExtras() != null) {
            for(String key:message.getData().keySet()) {
                switch (key) {
                    case "title" :
                        title = message.getData().get(key);
                        break;
                    case "body" :
                        body = message.getData().get(key);
                        break;
                        default:
                            break;
                }
            }
            Calendar calendar = Calendar.getInstance();
            int hHour = calendar.get(Calendar.HOUR_OF_DAY);  //24小時制
            int hMinute = calendar.get(Calendar.MINUTE);
            int seconds = calendar.get(Calendar.SECOND);
            // When the sum reaches 60, the wrap below sets seconds to 3 instead of subtracting 60.
            // For example, 10:20:57 gives 62, so the target becomes 10:21:03.
            seconds += 5 ; //設定推播時間5秒
            if(seconds >= 60){
                hMinute ++ ;
                seconds = 3 ;
            }
            // Resetting to now keeps the date as today before the time fields are overwritten.
            // Calendar is lenient by default, so a minute of 60 rolls into the next hour.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hHour);
            calendar.set(Calendar.MINUTE, hMinute);
            calendar.set(Calendar.SECOND, seconds);
            calendar.set(Calendar.MILLISECOND, 0);

            Intent intent = new Intent(getApplication(), AlarmReceiver.class) ;
            intent.putExtra("title", title);
            intent.putExtra("body", body);
            // The fixed request code and identical target give the same PendingIntent each time.
            // AlarmManager.set cancels an earlier alarm for that PendingIntent, so a newer message
            // replaces an alarm that has not fired yet.
            PendingIntent sender = PendingIntent.getBroadcast(getApplication(), 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            // The extra 1000 ms puts delivery roughly six seconds after receipt, and the system
            // may defer alarms set this way.
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 1000, sender);
        }
    }

    //網址解析成圖片
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            myBitmap = getCircleBitmap(myBitmap);
            return myBitmap;
        } catch (Exception e) {
            // Any failure yields null, including a stream that does not decode, whose null bitmap
            // makes getCircleBitmap throw.
            return null;
        }
    }


    //ICON圖片變圓形圖片
    private Bitmap getCircleBitmap(Bitmap bitmap) {
        // The output matches the source size, so a non-square image becomes an ellipse rather than
        // a circle.
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        // Under SRC_IN only the oval's alpha matters, so this red never appears in the result.
        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);  //抗鋸齒
        // Clearing to fully transparent keeps the pixels outside the oval see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);
        //語法上是 源圖像交集部分才會覆蓋 目標圖像，故設置為SRC_INSRC_IN上一次繪製的源圖像與當前繪製的目標圖像的交集部分會覆蓋上一次繪製的源圖像。
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The source is recycled here, so callers must not use the bitmap they passed in
        // afterwards.
        bitmap.recycle();
        return output;
    }



}
