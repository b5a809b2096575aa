/*
 * Builds the profile page: onCreateView chooses one of two layouts from the stats record's kind,
 * fills the header from the cached UserManager profile, and wires each tile to an activity, a
 * MainActivity fragment switch, a dialog or a toast. Changing the avatar runs as a chain:
 * pickImageFromGallery opens the picker, onActivityResult turns the returned Uri into a file path
 * with getImagePath, and uploadAvatar posts that file and shows it with Glide. Several tiles pass
 * data to the next screen by setting shared state just before navigating: GreedySnakeFragment.url,
 * CredentialManager content or the EventManager type. onResume refetches the profile and redraws
 * the gold figures through showFigures, which relies on rootView and userInfo that onCreateView
 * sets first.
 */
package com.zenrira.yixun.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.AlipayWithdrawlankActivity;
import com.zenrira.yixun.activity.AnnActivity;
import com.zenrira.yixun.activity.ContentActivity;
import com.zenrira.yixun.activity.DzGoldActivity;
import com.zenrira.yixun.activity.HelpActivity;
import com.zenrira.yixun.activity.ImageSliderAdActivity;
import com.zenrira.yixun.activity.RankActivity;
import com.zenrira.yixun.activity.RankGoldLogActivity;
import com.zenrira.yixun.activity.TransferActivity;
import com.zenrira.yixun.activity.UserSiteActivity;
import com.zenrira.yixun.activity.WithdrawLogActivity;
import com.zenrira.yixun.activity.YaoqingActivity;
import com.zenrira.yixun.ad.BannerAdHelper;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.AdRewardHelper;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.data.Record;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.manager.AgreementManager;
import com.zenrira.yixun.manager.CredentialManager;
import com.zenrira.yixun.manager.EventManager;
import com.zenrira.yixun.manager.StatsManager;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.newmod.GreedySnakeFragment;
import com.zenrira.yixun.newmod.ks.activity.MyTeamActivity;
import com.zenrira.yixun.newmod.ks.activity.PerformanceActivity;
import com.zenrira.yixun.uploadapk.NicknameEditor;
import com.zenrira.yixun.utils.LogUtils;
import com.zenrira.yixun.utils.ToastMaker;
import com.unity3d.scar.adapter.common.Utils;
import com.yxrj.dianshiying.R;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyFragment extends Fragment {
    /**
     * Copied from the stats record's width in onCreateView; only the value 1 loads the banner.
     */
    private int adEnabled;
    private BannerAdHelper adBanner;
    /**
     * Taken from the stats record's kind: 0 inflates fragment_my_view and any other value inflates
     * fragment_my_view_grid, so both layouts must contain every view id looked up in onCreateView.
     */
    private int layoutMode = 0;
    /**
     * Request code passed to the picker and matched again in onActivityResult, so results for
     * other requests are ignored.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    private View rootView;
    /**
     * Profile snapshot, replaced in onCreateView and again in the onResume callback; the fun2 and
     * fun15 listeners read it at click time, so they see the latest copy.
     */
    private User userInfo;
    /**
     * Kept as a field so the upload success callback can draw the newly chosen picture into it.
     */
    private ImageView userIcon;
    /**
     * Copied from the stats record's priority; 0 hides the fun31 tile.
     */
    private int featureEnabled;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that may not be an Activity;
     * the fun13 and fun20 tiles use it with getContext().
     */
    private void startActivityNewTask(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 通过内容解析器查询图片 Uri 对应的文件路径
    private String getImagePath(Uri uri) {
        Log.i("TAG", "我的页面4");
        // Asks the resolver for the DATA column only and reads it from the first row; when no
        // cursor comes back the method returns null, which onActivityResult turns into a failure
        // toast.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String imagePath = cursor.getString(columnIndex);
            cursor.close();
            return imagePath;
        }
        return null;
    }

    /**
     * The View argument is unused; it exists so the method fits View.OnClickListener as a method
     * reference.
     */
    private void onUpdateAvatarClick(View view) {
        pickImageFromGallery();
    }

    private void onUpdateNameClick(TextView tv, View view) {
        // The editor receives the name TextView so it can write the new nickname into it; the
        // third argument is passed as null.
        NicknameEditor nicknameEditor = new NicknameEditor(getActivity(), tv, null);
        nicknameEditor.showEditDialog();
    }

    private void onAnnouncementClick(View view) {
        CommonUtils.navigate(getActivity(), AnnActivity.class, false);
    }

    // 从图片选择其中获取图片
    private void pickImageFromGallery() {
        Log.i("TAG", "我的页面5");
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // startActivityForResult on the fragment delivers the picker's answer to this fragment's
        // onActivityResult with PICK_IMAGE_REQUEST as the request code.
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    // 处理图片选择结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker gives a result code other than RESULT_OK and is ignored without a
        // message.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri imageUri = data.getData();
                String imagePath = getImagePath(imageUri);
                // 媒体库不给文件路径时无法上传
                if (imagePath == null) {
                    Toast.makeText(getActivity(), "头像上传失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadAvatar(imagePath);
            }
        }
    }

    // 上传头像到服务器
    private void uploadAvatar(String imagePath) {

        File file = new File(imagePath);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();

        // The response body is not inspected; any call that reaches onSuccess is treated as a
        // successful upload.
        ApiClient.postWithBody("/api/ad/update_avatar", requestBody, new ApiClient.ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Both callbacks switch to the UI thread before showing a Toast or touching
                // userIcon, and show nothing once the user has left this page.
                Utils.runOnUiThread(() -> showUploadFailure());
            }

            @Override
            public void onSuccess(String response) {
                Utils.runOnUiThread(() -> showUploadSuccess(imagePath));
            }

            private void showUploadFailure() {
                if (!isAdded()) return;
                Toast.makeText(getActivity(), "头像上传失败", Toast.LENGTH_SHORT).show();
            }

            // The imagePath parameter is the same local path that uploadAvatar received.
            private void showUploadSuccess(String imagePath) {
                Log.i("AppTag_", "onSuccess: imagePath:" + imagePath);
                if (!isAdded()) return;

                // Loads the local file rather than a server address, so the new picture appears
                // without fetching the profile again.
                Glide.with(MyFragment.this).load(imagePath).into(userIcon);
                Toast.makeText(getActivity(), "头像更新成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does nothing until onCreateView has set rootView; each call creates a new helper and
     * replaces the one in adBanner.
     */
    public void showAdBanner() {
        if (rootView != null) {
            adBanner = new BannerAdHelper(getActivity(), rootView);
            adBanner.loadBanner();
        }
    }

    // 金币、提现状态与电费余额
    private void showFigures() {
        // Reads rootView and userInfo, so it may only run after onCreateView has set both; it
        // redraws only these three numbers.
        TextView goldTextView = rootView.findViewById(R.id.user_gold_num);
        goldTextView.setText(String.valueOf(userInfo.getGold()));

        TextView goldLogTextView = rootView.findViewById(R.id.gold_log_text);
        // gold_log_text is filled from getOverGold(). subsidygold_text below
        // is filled from getSubsidyGold().
        goldLogTextView.setText(String.valueOf(userInfo.getOverGold()));

        TextView subsidyTextView = rootView.findViewById(R.id.subsidygold_text);
        subsidyTextView.setText(String.valueOf(userInfo.getSubsidyGold()));
        Log.d("电费", String.valueOf(userInfo.getSubsidyGold()));
    }

    // 每次显示都向服务器取最新资料，取回后刷新金币与电费
    @Override
    public void onResume() {
        super.onResume();
        // The callback rereads the profile from UserManager and redraws only the gold figures; the
        // name, UID, identity and level texts keep the values from onCreateView.
        AdRewardHelper.fetchUserInfo(() -> {
            // isAdded() guards the case where the fragment has left its activity before the fetch
            // finishes.
            if (isAdded()) {
                userInfo = UserManager.getInstance().getProfile();
                showFigures();
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both the layout choice here and the banner and tile settings below come from the same
        // StatsManager record.
        layoutMode = StatsManager.getInstance().getStats().getKind();
        if (layoutMode == 0) {
            rootView = inflater.inflate(R.layout.fragment_my_view, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_my_view_grid, container, false);
        }

        // The profile is read once per view creation. The texts below show this snapshot; onResume
        // refreshes the figures from the server.
        userInfo = UserManager.getInstance().getProfile();

        // 显示头像
        userIcon = rootView.findViewById(R.id.user_icon);
        // Glide is tied to this fragment, so the load follows the fragment's lifecycle.
        Glide.with(this).load(userInfo.getAvatar()).into(userIcon);

        // 更换头像
        ImageView updateAvatar = rootView.findViewById(R.id.update_avatar);
        updateAvatar.setOnClickListener(this::onUpdateAvatarClick);

        // 更换昵称
        TextView textView = rootView.findViewById(R.id.user_name);
        ImageView updateName = rootView.findViewById(R.id.update_name);
        // The lambda captures the user_name TextView so the nickname editor can update the visible
        // name in place.
        updateName.setOnClickListener(view -> onUpdateNameClick(textView, view));

        // 加载 图片广告

        adEnabled = StatsManager.getInstance().getStats().getWidth();
        // A width value of exactly 1 turns the banner on. This has to come after rootView is set,
        // or showAdBanner skips the load.
        if (adEnabled == 1) showAdBanner();

        // 滚动公告
        TextView textViewAnnouncement = rootView.findViewById(R.id.textViewAnnouncement);
        // A TextView has to be selected before a marquee-ellipsized text scrolls.
        textViewAnnouncement.setSelected(true);

        // Announcement text is read from a static field on AdRewardHelper; null shows the fallback
        // text.
        String safePlainText = AdRewardHelper.textContent;
        if (safePlainText != null) {
            // The regex removes every run from "<" to the next ">", so "<p>Hello</p>" becomes
            // "Hello"; entities such as &amp; are left as they are.
            safePlainText = safePlainText.replaceAll("<[^>]*>", "");
            textViewAnnouncement.setText(safePlainText);
            textViewAnnouncement.setText(String.format("%s", safePlainText));
        } else {
            textViewAnnouncement.setText("没有公告内容");
        }

        // The cast requires the host activity to be MainActivity; each switchFragment call here
        // passes a number that MainActivity interprets.
        Button gold_ico = rootView.findViewById(R.id.user_gold_ico);
        gold_ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).switchFragment(8);
            }
        });

        Button goldLogButton = rootView.findViewById(R.id.gold_log_but);
        goldLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the withdrawal log from the button next to the over-gold figure.
                CommonUtils.navigate(getActivity(), WithdrawLogActivity.class, false);

            }
        });

        Button subsidyGoldButton = rootView.findViewById(R.id.subsidygold_but);
        subsidyGoldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gold details screen from the button next to the subsidy figure.
                CommonUtils.navigate(getActivity(), DzGoldActivity.class, false);
            }
        });

        // Every fun id looked up here must exist in whichever layout was inflated, or the
        // setOnClickListener calls below fail on a null view.
        LinearLayout fun1 = rootView.findViewById(R.id.fun1);
        LinearLayout fun2 = rootView.findViewById(R.id.fun2);
        LinearLayout fun3 = rootView.findViewById(R.id.fun3);
        LinearLayout fun4 = rootView.findViewById(R.id.fun4);
        LinearLayout fun5 = rootView.findViewById(R.id.fun5);
        LinearLayout fun6 = rootView.findViewById(R.id.fun6);
        LinearLayout fun7 = rootView.findViewById(R.id.fun7);
        LinearLayout fun8 = rootView.findViewById(R.id.fun8);
        LinearLayout fun9 = rootView.findViewById(R.id.fun9);
        LinearLayout fun10 = rootView.findViewById(R.id.fun10);
        LinearLayout fun12 = rootView.findViewById(R.id.fun12);
        LinearLayout fun11 = rootView.findViewById(R.id.fun11);
        LinearLayout fun13 = rootView.findViewById(R.id.fun13);
        LinearLayout fun14 = rootView.findViewById(R.id.fun14);
        LinearLayout fun15 = rootView.findViewById(R.id.fun15);
        LinearLayout fun16 = rootView.findViewById(R.id.fun16);
        LinearLayout fun17 = rootView.findViewById(R.id.fun17);
        LinearLayout fun18 = rootView.findViewById(R.id.fun18);
        LinearLayout fun19 = rootView.findViewById(R.id.fun19);
        LinearLayout fun20 = rootView.findViewById(R.id.fun20);
        LinearLayout fun21 = rootView.findViewById(R.id.fun21);
        LinearLayout fun22 = rootView.findViewById(R.id.fun22);
        LinearLayout fun23 = rootView.findViewById(R.id.fun23);
        LinearLayout fun24 = rootView.findViewById(R.id.fun24);
        LinearLayout fun26 = rootView.findViewById(R.id.fun26);
        LinearLayout fun29 = rootView.findViewById(R.id.fun29);
        LinearLayout fun31 = rootView.findViewById(R.id.fun31);

        // Read from the same stats record; only 0 hides fun31, and any other value leaves it
        // visible.
        featureEnabled = StatsManager.getInstance().getStats().getPriority();

        if (featureEnabled == 0) {
            fun31.setVisibility(View.GONE);
        }

        // The listener is set even when fun31 is hidden, so it takes effect only while the tile is
        // visible.
        fun31.setOnClickListener(this::onAnnouncementClick);
        fun29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.navigate(getActivity(), ImageSliderAdActivity.class, false);
            }
        });

        fun26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 6 and its title go into the EventManager singleton right before navigation,
                // the same hand-off that openRankType in StatisticsFragment uses for types 2 to 5.
                EventManager.getInstance().setCurrentType(6, "金币记录");
                CommonUtils.navigate(getActivity(), RankGoldLogActivity.class, false);
            }
        });

        fun21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fun21, fun22 and fun17 all open ContentActivity; they differ only in the text
                // and title stored in CredentialManager just before each navigation.
                String fileContent = AgreementManager.getInstance().getUserAgreement();
                // 在跳转前设置凭证信息
                CredentialManager.getInstance().setContent(fileContent, getResources().getString(R.string.user_maincontent));

                CommonUtils.navigate(getActivity(), ContentActivity.class, false);
            }
        });

        fun22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileContent = AgreementManager.getInstance().getPrivacyPolicy();
                // 在跳转前设置凭证信息
                CredentialManager.getInstance().setContent(fileContent, getResources().getString(R.string.user_privacycontent));
                CommonUtils.navigate(getActivity(), ContentActivity.class, false);
            }
        });

        fun23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Looks up this app's own package; when the lookup fails, the stack trace is
                    // printed and no toast appears.
                    PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    CommonUtils.showCustomToast(getActivity(), "当前版本：" + versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        fun24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logging out is left entirely to CommonUtils, with the host activity as the only
                // argument.
                CommonUtils.logout(getActivity());
            }
        });

        fun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log("fun1");
                ((MainActivity) getActivity()).switchFragment(5);

            }
        });
        fun2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shop address carries the user's mobile number as the account and type=2
                // (fun15 builds the same address with type=0); the static GreedySnakeFragment.url
                // must be set before switchFragment(11) brings that fragment up.
                String url = "https://mall.example/assets/addons/shop/index.html#/?account=" + userInfo.getMobile() + "&type=2";
                GreedySnakeFragment.url = url;
                ((MainActivity) getActivity()).switchFragment(11);
            }
        });
        fun3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log("fun3");
                CommonUtils.navigate(getActivity(), TransferActivity.class, false);
            }
        });
        fun4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LogUtils.log("fun4");
                                        ToastMaker.create(getContext(), "邀请码生成完毕").showDelayed();
                                        CommonUtils.navigate(getActivity(), YaoqingActivity.class, false);
                                    }
                                }

        );

        fun5.setOnClickListener(new View.OnClickListener()

                                {
                                    @Override
                                    public void onClick(View v) {
                                        LogUtils.log("fun5");
                                        CommonUtils.navigate(getActivity(), HelpActivity.class, false);
                                    }
                                }

        );

        fun6.setOnClickListener(new View.OnClickListener()

                                {
                                    @Override
                                    public void onClick(View v) {
                                        LogUtils.log("fun6");
                                        CommonUtils.showContactDialog(getActivity());
                                    }
                                }

        );
        fun7.setOnClickListener(new View.OnClickListener()

                                {
                                    @Override
                                    public void onClick(View v) {
                                        LogUtils.log("fun7");
                                        CommonUtils.navigate(getActivity(), RankActivity.class, false);
                                    }
                                }

        );
        fun8.setOnClickListener(new View.OnClickListener()

                                {
                                    @Override
                                    public void onClick(View v) {
                                        LogUtils.log("fun8");
                                        CommonUtils.navigate(getActivity(), AlipayWithdrawlankActivity.class, false);
                                    }
                                }

        );
        fun9.setOnClickListener(new View.OnClickListener()

                                {
                                    @Override
                                    public void onClick(View v) {
                                        LogUtils.log("fun9");
                                        CommonUtils.navigate(getActivity(), UserSiteActivity.class, false);
                                    }
                                }

        );
        // This record is captured once; fun10, fun11 and fun17 read its label, tag and summary
        // when clicked, so a newer record stored in StatsManager later is not seen by these
        // listeners.
        Record stats = StatsManager.getInstance().getStats();
        fun10.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         // An empty label shows "待开发" and stays on this page; any
                                         // other value is stored as the static URL and opens
                                         // fragment 11. fun11 does the same with the tag.
                                         GreedySnakeFragment.url = stats.getLabel();
                                         if (GreedySnakeFragment.url.isEmpty()) {
                                             CommonUtils.showCustomToast(getActivity(), "待开发");
                                         } else {
                                             ((MainActivity) getActivity()).switchFragment(11);
                                         }
                                     }
                                 }

        );

        fun11.setOnClickListener(new View.OnClickListener()

                                 {
                                     @Override
                                     public void onClick(View v) {
                                         GreedySnakeFragment.url = stats.getTag();
                                         if (GreedySnakeFragment.url.isEmpty()) {
                                             CommonUtils.showCustomToast(getActivity(), "待开发");
                                         } else {
                                             ((MainActivity) getActivity()).switchFragment(11);
                                         }
                                     }
                                 }


        );

        TextView userLevelTextView = rootView.findViewById(R.id.user_level);
        // The secret value is wrapped in parentheses, so "V2" is shown as "(V2)".
        String level = String.format("(%s)", userInfo.getSecret());
        userLevelTextView.setText(level);

        fun12.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                     }
                                 }


        );
        fun13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() may not be an Activity, which is why the new-task helper is used
                // here and in fun20.
                startActivityNewTask(getContext(), MyTeamActivity.class);
            }
        });

        fun14.setOnClickListener(new View.OnClickListener()

                                 {
                                     @Override
                                     public void onClick(View v) {
                                         ((MainActivity) getActivity()).switchFragment(12);
                                     }
                                 }

        );

        fun15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log("手机号=======>" + userInfo.getMobile());

                String url = "https://mall.example/assets/addons/shop/index.html#/?account=" + userInfo.getMobile() + "&type=0";
                GreedySnakeFragment.url = url;
                ((MainActivity) getActivity()).switchFragment(11);
            }
        });


        fun16.setOnClickListener(new View.OnClickListener()

                                 {
                                     @Override
                                     public void onClick(View v) {
                                         ((MainActivity) getActivity()).switchFragment(16);
                                     }
                                 }

        );

        fun18.setOnClickListener(new View.OnClickListener()

                                 {
                                     @Override
                                     public void onClick(View v) {
                                         ((MainActivity) getActivity()).switchFragment(10);
                                     }
                                 }

        );
        fun19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The success toast is shown right after the report call, without waiting for any
                // result from it.
                AdRewardHelper.reportAdLog();
                CommonUtils.showCustomToast(getActivity(), "看广告成功");
            }
        });


        // 加载其他用户信息
        TextView userNameTextView = rootView.findViewById(R.id.user_name);
        // Writes to the same user_name view that the nickname listener captured, with a "昵称: "
        // prefix.
        String userName = String.format("昵称: %s", userInfo.getUsername());
        userNameTextView.setText(userName);


        TextView userIdTextView = rootView.findViewById(R.id.user_id);
        String userId = String.format("UID : %s", userInfo.getUserId());
        userIdTextView.setText(userId);

        TextView userDlTextView = rootView.findViewById(R.id.user_dl);
        // Identity 1 shows "代理"; every other value, including 0, shows "普通".
        String userDl = String.format("身份: %s", userInfo.getIdentity() == 1 ? "代理" : "普通");
        userDlTextView.setText(userDl);

        // First drawing of the gold figures from the snapshot; onResume redraws them after the
        // server fetch.
        showFigures();

        fun17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在跳转前设置凭证信息
                CredentialManager.getInstance().setContent(stats.getSummary(), "升级条件");
                CommonUtils.navigate(getActivity(), ContentActivity.class, false);

            }
        });
        fun20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityNewTask(getContext(), PerformanceActivity.class);
            }
        });
        // rootView stays in the field, so showAdBanner and showFigures can still use it after this
        // method returns.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
