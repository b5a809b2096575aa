/*
 * Static helpers shared across screens: dialogs and toasts, navigation and system-settings
 * intents, a countdown wrapper, token persistence in the "MyPrefs" preferences, MD5 hex hashing,
 * login-reply parsing and invite-poster generation. Helpers that call the network go through
 * ApiClient and act only inside its success callbacks; their failures are ignored or only logged.
 * The poster path starts in generateInvitePoster, which builds a QR bitmap and asks for the
 * invitation name. InvitePosterCallback and then PosterSaveTask compose the image and write it
 * into imageDir through saveBitmap. The token helpers keep TokenManager's in-memory token and the
 * stored "token" preference in step.
 */
package com.zenrira.yixun.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.zenrira.yixun.App;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.LoginActivity;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.manager.AgreementManager;
import com.zenrira.yixun.manager.TokenManager;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.utils.LogUtils;
import com.unity3d.scar.adapter.common.Utils;
import com.yxrj.dianshiying.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CommonUtils {
    /**
     * Receives the events that startCountdown forwards from its CountDownTimer; onTick gets the
     * remaining time in milliseconds, not seconds.
     */
    public interface TimerCallback{
        void onFinish();
        void onTick(long leftTime);
    }
    /**
     * Shows a short toast centred on screen, built from the custom_toast layout whose toast_text
     * view holds the message; the activity only supplies the inflater, while the toast itself uses
     * the application context.
     */
    public static void showCustomToast(Activity activity,String toast_text){

        View toast_layout = activity.getLayoutInflater().inflate(R.layout.custom_toast,null);
        TextView toast_text_tv = toast_layout.findViewById(R.id.toast_text);
        toast_text_tv.setText(toast_text);
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toast_layout);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }
    /**
     * Shows a prompt that cannot be cancelled and whose quit button always ends the app. When btn
     * is positive a second button appears: 1 opens location settings, 2 this app's details page, 3
     * developer options, and any other positive value only closes the dialog. A MainActivity is
     * paused first and is resumed only through that second button, because quit stops the process.
     */
    public static void showAlertDialog(Activity activity,String msg,int btn){
        // 如果Activity是MainActivity，先通知其暂停
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).pauseTasks();
        }
        // 构建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // 自定义标题
        TextView titleView = new TextView(activity);
        titleView.setText("提示");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setPadding(0, 20, 0, 10); // 可选：设置内边距
        builder.setCustomTitle(titleView);
        builder.setMessage(msg);
        builder.setCancelable(false); // 不允许点击外部关闭对话框
        // 加载自定义布局
        View customView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_buttons_horizontal, null); // 使用新的布局文件
        builder.setView(customView); // 设置自定义视图，这将替换默认的按钮区域
        // 创建对话框
        AlertDialog dialog = builder.create();
        dialog.show(); // 必须调用show()方法以显示外部布局
        // 设置圆角背景
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
        // 设置宽度
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current window attributes keeps everything except width and height; for
        // example, a 1080 px wide screen gives a 756 px wide dialog.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.7); // 设置宽度为屏幕宽度的70%
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
        dialog.getWindow().setAttributes(layoutParams);
        // 获取自定义按钮并设置点击事件
        Button quitButton = customView.findViewById(R.id.quit_button);
        // With btn 0 or less, this code neither shows nor wires the site button, so only quit
        // responds.
        if (btn > 0) {
            Button siteButton = customView.findViewById(R.id.site_button);
            siteButton.setVisibility(View.VISIBLE);
            siteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btn == 1) {
                        openLocationSettings(activity);
                    } else if (btn == 2) {
                        openAppSettings(activity);
                    } else if (btn == 3) {
                        openDevSettings(activity);
                    }
                    dialog.dismiss();
                    // 如果Activity是MainActivity，通知其恢复
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).resumeTasks();
                    }
                }
            });
        }
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finishAffinity closes this activity and the ones beneath it in its task, then
                // System.exit ends the process.
                activity.finishAffinity();
                System.exit(0);
            }
        });
    }

    /**
     * Same behaviour and btn meanings as showAlertDialog.
     */
    public static void showMessage(Activity activity,String msg,int btn){
        showAlertDialog(activity,msg,btn);
    }
    /**
     * Writes the bitmap to imageDir/<imageName>.jpg at JPEG quality 100, creating the directories
     * if needed and replacing any file of that name. An IOException is logged and not rethrown, so
     * callers cannot tell that the save failed.
     */
    static void saveBitmap(Bitmap bitmap,String imageName){
        // 检查目录是否存在，不存在则创建
        if(!imageDir.exists()){
            imageDir.mkdirs();
        }
        File file = new File(imageDir,imageName+".jpg");
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,outputStream);
            outputStream.flush();
            outputStream.close();
            LogUtils.log("图片缓存成功",file.getAbsolutePath());
        } catch (IOException e) {
            LogUtils.log("图片缓存失败",e);
        }
    }
    /**
     * Target directory for saveBitmap; nothing in this class assigns it, so it has to be set
     * before a poster is saved.
     */
    public static File imageDir;
    /**
     * generateInvitePoster skips all of its work while this file exists.
     */
    public static File invitePosterFile;

    /**
     * Encodes contents into a width-by-height matrix in the given format; the UTF-8 character-set
     * hint makes any non-ASCII text encode as UTF-8 bytes.
     */
    private static BitMatrix createQrMatrix(String contents, BarcodeFormat barcodeFormat, int width, int height) throws WriterException {
        Map<EncodeHintType,Object> hints = new HashMap<EncodeHintType,Object>();
        hints.put(EncodeHintType.CHARACTER_SET,"UTF-8");
        MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
        return qrCodeWriter.encode(contents,barcodeFormat,width,height,hints);

    }
    /**
     * Paints each matrix cell as one pixel, black when the cell is set and white otherwise, so the
     * bitmap has exactly the matrix size. RGB_565 drops alpha, which pure black and white do not
     * need. A 2000 by 2000 matrix means four million setPixel calls.
     */
    private static Bitmap toBitmap(BitMatrix matrix){
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.RGB_565);
        for(int x = 0;x<width;x++){
            for(int y = 0;y<height;y++){
                bitmap.setPixel(x,y,matrix.get(x,y)?Color.BLACK:Color.WHITE);
            }
        }
        return bitmap;
    }
    /**
     * Draws onto a new bitmap with the background's size and config, leaving the inputs untouched.
     * All offsets are fixed pixel values, so the layout expects a large background. The QR code is
     * centred horizontally with its bottom edge 1000 px above the background's bottom.
     */
    static Bitmap composePoster(Bitmap background,Bitmap qrCode,String inviteCodeText,String inviteName){
        Bitmap result = Bitmap.createBitmap(background.getWidth(),background.getHeight(),background.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background,0,0,null);
        // Example: a 3000 px wide background and a 2000 px QR code give left = (3000 - 2000) / 2 =
        // 500.
        int left = (background.getWidth()-qrCode.getWidth())/2;
        int top = background.getHeight()-qrCode.getHeight()-1000;
        canvas.drawBitmap(qrCode,left,top,null);
        Paint inviteCodePaint = new Paint();
        inviteCodePaint.setColor(Color.BLACK);
        inviteCodePaint.setTextSize(150);
        // drawText places text at a baseline. X is half the background width minus half the
        // measured text width. The code's baseline then sits above the vertical middle by half
        // that measured width plus 200 px.
        float inviteCodeX = (float) background.getWidth()/2-inviteCodePaint.measureText(inviteCodeText)/2;
        float inviteCodeY = (float)background.getHeight()/2-inviteCodePaint.measureText(inviteCodeText)/2-200;
        canvas.drawText(inviteCodeText,inviteCodeX,inviteCodeY,inviteCodePaint);

        // The name is drawn in white at 400 px and centred the same way, with its baseline 1800 px
        // above the vertical middle.
        Paint inviteNamePaint = new Paint();
        inviteNamePaint.setColor(Color.WHITE);
        inviteNamePaint.setTextSize(400);
        float inviteNameX = (background.getWidth()-inviteNamePaint.measureText(inviteName))/2;
        float inviteNameY = (float)background.getHeight()/2-1800;
        canvas.drawText(inviteName,inviteNameX,inviteNameY,inviteNamePaint);
        return result;
    }
    /**
     * Starts targetActivity with an explicit intent; when isFinish is true it also finishes the
     * caller, so Back does not return to it.
     */
    public static void navigate(Activity activity,Class<?> targetActivity,Boolean isFinish){
        Intent intent = new Intent(activity,targetActivity);
        activity.startActivity(intent);
        if(isFinish){
            activity.finish();
        }
    }
    /**
     * Returns the activity that App tracks as current, or null when none is tracked, so callers
     * must handle null.
     */
    public static Activity getActivity(){
        Activity activity = App.getInstance().getCurrentActivity();
        if(activity!=null){
            return activity;
        }
        return null;
    }
    /**
     * Starts the timer at once and returns it so the caller can cancel it. Example: 60 gives a
     * 60000 ms countdown that ticks about every 1000 ms, passing the remaining milliseconds each
     * time, and then calls onFinish.
     */
    public static CountDownTimer startCountdown(int durationSeconds,TimerCallback timerCallback){
        CountDownTimer countDownTimer  = new CountDownTimer(durationSeconds*1000,1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerCallback.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timerCallback.onFinish();
            }
        };
        countDownTimer.start();
        return countDownTimer;
    }

    /**
     * Fetches the contact text and shows it in a dialog; a failed request shows nothing. The data
     * field must be a string. It is rendered as HTML in the message, but the copy button puts the
     * raw string, markup included, on the clipboard.
     */
    public static void showContactDialog(final Activity activity){
        ApiClient.get("/api/ad/contactqq", new ApiClient.ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onSuccess(String jsonResponse) {
                JsonObject jsonResp = new Gson().fromJson(jsonResponse, JsonObject.class);
                String dataObj = jsonResp.get("data").getAsString();
                Log.i("TAG", "客服联系: "+dataObj);
                // 在主线程中显示对话框
                activity.runOnUiThread(() -> {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("欢迎加入官方游戏群")
                            .setPositiveButton("知道了", (dialog, id) -> {
                                dialog.dismiss();
                            });
                    // 获取 Html.fromHtml() 的结果并转换为 CharSequence
                    Spanned htmlText = Html.fromHtml(dataObj, 0);
                    AlertDialog dialog = builder
                            .setMessage(htmlText)
                            .setNeutralButton("复制", (dialog2, id) -> {
                                // 复制操作
                                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("label", dataObj); // 使用原始的 dataObj 字符串
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                                // 注意：这里不需要 dialog.dismiss();，因为默认的按钮点击会自动关闭对话框
                            })
                            .show();
                });
            }
        });
    }
    /**
     * Fetches the agreement and privacy texts and hands both to AgreementManager. The reply's data
     * object must hold the string fields maincontent and privacycontent; a failed request leaves
     * AgreementManager untouched by this call.
     */
    public static void loadAgreementContent() {
        ApiClient.get("/api/ad/getContent", new ApiClient.ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onSuccess(String jsonResponse) {
                // 解析 JSON 数据
                JsonObject jsonResp = new Gson().fromJson(jsonResponse, JsonObject.class);
                JsonObject dataObj = jsonResp.get("data").getAsJsonObject();

                String mainContent = dataObj.get("maincontent").getAsString();
                String privacyContent = dataObj.get("privacycontent").getAsString();
                AgreementManager.getInstance().setContent(mainContent,privacyContent);
            }
        });
    }
    /**
     * Opens the developer-options page; showAlertDialog uses it when btn is 3.
     */
    public static void openDevSettings(Activity activity){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        activity.startActivity(intent);
    }
    /**
     * Opens the location-source settings page; showAlertDialog uses it when btn is 1.
     */
    public static void openLocationSettings(Activity activity){
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }
    /**
     * Opens this app's own details page, identified by a package: URI built from the caller's
     * package name; showAlertDialog uses it when btn is 2.
     */
    public static void openAppSettings(Activity activity) {
        // 创建一个意图，用于跳转到应用的设置页面。
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // NEW_TASK lets the settings page start in its own task instead of on this app's back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
    /**
     * Reconciles the in-memory token with the stored one and returns true only when neither holds
     * a value. If only the stored token exists, it is copied into TokenManager. If both exist and
     * differ, the memory token wins and is saved. If only the memory token exists, it is saved. If
     * both are equal, nothing is written. Every case except both empty returns false.
     */
    public static Boolean syncSavedToken(Context context){
        String memoryToken = TokenManager.getInstance().getToken();
        // 获取SharedPreferences对象
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // 读取保存的token
        String saved_token = sharedPref.getString("token", "");
        if( saved_token != null && !saved_token.isEmpty() && (memoryToken == null || memoryToken.isEmpty())){
            // 保存的token不为空，但是内存中的为空
            TokenManager.getInstance().setToken(saved_token);
            return false;
        }else if (memoryToken != null && saved_token != null && !memoryToken.isEmpty() && !saved_token.isEmpty() && !memoryToken.equals(saved_token)) {
            // token不同，使用内存中的，即当前的
            // 保存token
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("token", memoryToken);
            editor.apply();
            return false;
        } else if (memoryToken != null && !memoryToken.isEmpty()) {
            // token相同或者内存中有值
            // 保存token
            if(saved_token.isEmpty()){
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("token", memoryToken);
                editor.apply();
            }
            return false;
        }
        else {
            // 可能是双空了
            return true;
        }
    }
    /**
     * Returns the MD5 of the input's UTF-8 bytes as 32 lowercase hex characters, two per byte;
     * %02x treats each Byte as unsigned, so -1 becomes ff. If MD5 is unavailable it returns an
     * empty string, not a hash.
     */
    public static String md5(String input) {
        try {
            // 得到MD5的实例
            MessageDigest md = MessageDigest.getInstance("MD5");

            // 对输入的字符串进行MD5处理
            byte[] messageDigest = md.digest(input.getBytes(StandardCharsets.UTF_8));

            // 转换到16进制
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                hexString.append(String.format("%02x", aMessageDigest));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Writes TokenManager's token to the stored preference unconditionally, so an empty in-memory
     * token overwrites a saved one; unlike syncSavedToken, it never reads the stored value.
     */
    public static void saveToken(Context context){
        String memoryToken = TokenManager.getInstance().getToken();
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("token",memoryToken);
        editor.apply();
    }
    /**
     * Makes the back_icon view finish the activity. The view is looked up immediately, so call
     * this after setContentView with a layout that contains back_icon.
     */
    public static void bindBackButton(final Activity activity) {
        // 找到返回按钮的视图
        LinearLayout backIcon = activity.findViewById(R.id.back_icon);

        // 设置点击事件监听器
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish(); // 关闭当前活动
            }
        });
    }
    /**
     * Returns at once if invitePosterFile exists. Otherwise it encodes the download URL, carrying
     * the user id and invitation code, into a 2000 by 2000 QR bitmap, decodes the poster
     * background and requests the invitation name. InvitePosterCallback finishes the work later,
     * or never if that request fails.
     */
    public static void generateInvitePoster(Context context){
        String inviteCodeText = "邀请码："+UserManager.getInstance().getInvitationCode();
        if(invitePosterFile.exists()){
            return;
        }
        String invitationUrl = ApiClient.getBaseUrl()+"/index/index/downloadApk?user_id="+UserManager.getInstance().getUserId()+"&invitation_code="+UserManager.getInstance().getProfile().getInvitationCode();
        try {
            BitMatrix matrix = createQrMatrix(invitationUrl,BarcodeFormat.QR_CODE,2000,2000);
            Bitmap qrCode = toBitmap(matrix);
            Bitmap background = BitmapFactory.decodeResource(context.getResources(),R.drawable.haibao);
            InvitePosterCallback callback = new InvitePosterCallback(background,qrCode,inviteCodeText);
            ApiClient.get("/api/ad/invitation_name",callback);

        } catch (Exception e) {
            // Exceptions from encoding or decoding are logged and no poster is produced; errors in
            // the later request are handled in the callback, not here.
            LogUtils.log("邀请码生成错误:"+e);
        }
    }
    /**
     * Everything below runs only after the server confirms logout; on failure the user stays where
     * they are. The stored token and the one in TokenManager are blanked.
     */
    public static void logout(Activity activity){
        ApiClient.post("/api/user/logout", new ApiClient.ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onSuccess(String jsonResponse) {
                Intent intent = new Intent(activity,LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
                SharedPreferences sharedPref = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                // The stored token is blanked rather than removed; syncSavedToken reads both the
                // same way, because its default is also an empty string.
                editor.putString("token","");
                editor.apply();

                // 内存中的 token 也清空，否则下次启动 syncSavedToken 会把它写回
                TokenManager.getInstance().setToken("");
            }
        });
    }
    /**
     * Parses a login reply in which code 1 means success. On success, every listed userinfo field
     * must be present with a compatible type, because a missing key makes get return null and the
     * call throws. The token goes into TokenManager, and a User built from the fields goes into
     * UserManager. On any other code the server's msg is shown as a toast, which requires a
     * non-null context to be an Activity.
     */
    public static Boolean handleLoginResponse(String response,Context context){
        JsonObject jsonResponse = new Gson().fromJson(response, JsonObject.class);

        // 获取code和msg字段
        int code = jsonResponse.get("code").getAsInt();
        Log.i("TAG", "返回code: "+code);
        String msg = jsonResponse.get("msg").getAsString();
        Log.i("TAG", "msg: "+msg);

        if(code == 1){
            // 登录成功
            Log.i("TAG", "code: "+code);
            JsonObject data = jsonResponse.get("data").getAsJsonObject();
            JsonObject userinfo = data.get("userinfo").getAsJsonObject();
            int id = userinfo.get("id").getAsInt();
            int expiretime = userinfo.get("expiretime").getAsInt();
            int expiresIn = userinfo.get("expires_in").getAsInt();
            float gold = userinfo.get("gold").getAsFloat();
            int stores = userinfo.get("stores").getAsInt();
            int puid = userinfo.get("puid").getAsInt();
            int constraint = userinfo.get("constraint").getAsInt();
            int requests_number = userinfo.get("requests_number").getAsInt();
            int bantime = userinfo.get("bantime").getAsInt();
            int over_gold = userinfo.get("over_gold").getAsInt();
            int whitelist = userinfo.get("whitelist").getAsInt();
            String token = userinfo.get("token").getAsString();
            String salt = userinfo.get("salt").getAsString();
            String username = userinfo.get("username").getAsString();
            String nickname = userinfo.get("nickname").getAsString();
            String mobile = userinfo.get("mobile").getAsString();
            String avatar = userinfo.get("avatar").getAsString();
            String oaid = userinfo.get("oaid").getAsString();
            String alipayaccount = userinfo.get("alipayaccount").getAsString();
            String alipayname = userinfo.get("alipayname").getAsString();
            String invitation_code = userinfo.get("invitation_code").getAsString();
            int identity = userinfo.get("identity").getAsInt();
            int sign_in = userinfo.get("sign_in").getAsInt();
            int sign_in_time = userinfo.get("sign_in_time").getAsInt();
            // The token is set before the remaining fields are read, so an exception further down
            // leaves TokenManager updated but no profile stored.
            TokenManager.getInstance().setToken(token);
            float subsidy_gold = userinfo.get("subsidy_gold").getAsFloat();
            String cycle_time = userinfo.get("cycle_time").getAsString();
            int notifylist = userinfo.get("notifylist").getAsInt();
            int ad_num = userinfo.get("ad_num").getAsInt();

            // Argument order must match the User constructor exactly; the three empty strings are
            // passed as written, not read from the reply.
            User user = new User(id,username,nickname,salt,mobile,avatar,gold,token,expiretime,expiresIn,
                    over_gold,oaid,invitation_code,whitelist,alipayaccount,alipayname,stores,puid,constraint,
                    requests_number,bantime,identity,sign_in,sign_in_time,"","",subsidy_gold,"",cycle_time,notifylist,ad_num
            );
            UserManager.getInstance().setProfile(user);
            return true;
        }else{
            if(context != null){
                // The toast is posted through Utils.runOnUiThread so it shows on the main thread
                // whichever thread parses the reply.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCustomToast((Activity)context,msg);
                    }
                });
            }
            return false;
        }
    }
}
