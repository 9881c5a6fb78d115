/*
 * Shows a full-screen agreement page, and the integer extra "types" picks where its text comes
 * from. onCreate inflates the layout and calls initViews. initViews sets up the title bar and
 * hides the separate title view. It then either posts a request whose callback fills the content
 * view, or writes one of two fixed texts into it through setTexts. On the request path, the wait
 * dialog is shown before the post and dismissed in both the success and failure callbacks.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMemberAgreeActivity extends BaseActivityNoSliding {
    private String LOG_TAG = "NewMemberAgreeActivity";
    private TitleLayout titleLayout;
    private int heightScreen, widthScreen;
    private TextView tv_title, tv_content;

    /**
     * Created at the start of initViews, before any request, so that getMemberAgree and its
     * callbacks can show and dismiss the wait indicator. It is protected, so subclasses use the
     * same instance.
     */
    protected DialogView dialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_memberagree);
        // initViews must run after setContentView, because every findViewById call in it looks up
        // views in the inflated layout. Before inflation those lookups return null, and the first
        // setVisibility call would throw.
        initViews();
        registerListeners();
    }

    @Override
    protected void initViews() {
        dialogView = new DialogView(this);
        heightScreen = LAppLication.metrics.heightPixels;
        widthScreen = LAppLication.metrics.widthPixels;
        titleLayout = findViewById(R.id.top);
        // Only the back image stays visible in the title bar. The left text gets a label but is
        // then hidden, and both right-side views are hidden too.
        titleLayout.getBackImageView().setVisibility(View.VISIBLE);
        titleLayout.getLeftTextView().setText("返回");
        titleLayout.getLeftTextView().setVisibility(View.GONE);
        titleLayout.getRightTextView().setVisibility(View.GONE);
        titleLayout.getRightImageView().setVisibility(View.GONE);
        titleLayout.getTitleTextView().setText("多粉服务使用协议");

        tv_title = findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        tv_content = findViewById(R.id.tv_content);
        // 1: load the agreement from the server, 2 and 3: show built-in texts
        int types = getIntent().getIntExtra("types", 0);
        // A missing extra yields 0, and 0 or any value outside 1 to 3 matches no branch. In that
        // case tv_content keeps the layout's text and no request is sent.
        if (1 == types) {
            getMemberAgree();
        } else if (2 == types) {
            setTexts(2);
        } else if (3 == types) {
            setTexts(3);
        }
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void isAvailable() {

    }

    public void getMemberAgree() {
        // Dismissing first clears any dialog left from an earlier call, so repeated calls show one
        // indicator instead of stacking them.
        dialogView.dimissWaitDialog();
        dialogView.showWaitProgerssDialog(true);
        SGHttpClient sClient = new SGHttpClient(context);
        BaseRequest baseRequest = new BaseRequest();
        // Only these three fields go into the request, each read at call time: app version, system
        // version and API version. The agreement type itself is not sent.
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        sClient.doPost("https://api.service.example/configure/4", baseRequest, new CallBack() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The dialog is dismissed before parsing, so it closes even when the body is not
                // valid JSON.
                dialogView.dimissWaitDialog();
                Log.e(LOG_TAG, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A success value of 0 marks a usable response. For example,
                    // {"success":0,"entities":{"content":"abc"}} sets the text to abc, while a
                    // success of 1 leaves the previous text in place. getInt and getJSONObject
                    // throw when a key is missing, and that lands in the catch below.
                    if (jsonObject.getInt("success") == 0) {
                        String string = jsonObject.getJSONObject("entities").getString("content");
                        tv_content.setText(string);
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed. The content view keeps its earlier text and
                    // the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                // On failure the dialog closes and the error string is logged, and the content
                // view is left unchanged.
                dialogView.dimissWaitDialog();
                Log.e(LOG_TAG, error);
            }
        });

    }

    /**
     * Writes one of two fixed texts into tv_content. Type 2 is a short notice about collecting
     * personal data, and type 3 is a long statement split into numbered sections. Any other type
     * changes nothing.
     */
    private void setTexts(int type) {
        if (2 == type) {
            tv_content.setText("感谢你下载学多粉！当你开始使用APP时，我们会对你部分个人信息进行收集、使用和共享。" +
                    "包括：1、为帮助你正常登陆、聊天沟通，我们会收集你的部分必要信息；" +
                    "2、为提供上述服务，我们可能会收集位置、联系方式、通讯录等敏感信息，你有权可以拒绝或者撤回授权" +
                    "3.未经过你的同意，我们不会从第三方获取、共享或对外提供你的信息；"
            );
        } else if (3 == type) {
            // The section breaks and indentation come from the escape sequences inside the string
            // itself, not from separate views, so edits to the text must keep those sequences to
            // preserve the layout.
            tv_content.setText("\t\t\t承诺说明书\r\n" +
                    "特别提示：\r\n" +
                    "《承诺声明书》（下称“声明书”）由示例公司（下称“多粉”）与您共同作出，多粉就多粉应当承担的法定和/或约定部分的责任，保证声明书的合法性、真实性、有效性。\r\n" +
                    "您在使用多粉信息系统服务、多粉为您提供的其他服务（下称“本服务”）前，您应当认真阅读声明书。多粉信息系统服务包含有：互联网教学信息发布与系统内部信息搜索、系统内部信息交互、报名、等服务。关涉互联网教学信息发布与系统内部信息搜索、教学信息交互。\r\n" +
                    "若您是用户，您在使用本服务前，应当与多粉签署《承诺声明书》、《服务协议》、《隐私权政策》等文书，同时应阅读并充分知悉。如您对本声明有任何疑问、不理解、不认同，都应立即终止签署法律文书。\r\n" +
                    "一、声明与承诺\r\n" +
                    "1 .您确认，在您签署《服务协议》、《隐私权政策》等法律文书前已审慎阅读了声明书，一旦您按提示完成输入并点击“同意”和/或“登录”按钮即表示您同意声明书内容，否则您应终止签署法律文书。\r\n" +
                    "2.您同意，多粉有权随时对声明书提及的法律文书单方面的变更，并以在多粉拥有所有权的APP和/或网站上更新的形式进行通知，变更后的法律文书内容在APP和/或网站上更新即有效代替原有法律文书，同时亦会提醒您阅读并重新签署，您须注意在APP上审阅更新的法律文书。如果您不同意多粉对法律文书所作的任何变更，您应立即停止重新签署和继续使用多粉教学信息系统及多粉为您提供的其他服务。若您在法律文书变更后继续点击“同意”和/或“登录”按钮，表示您已充分阅读、理解并接受新的法律文书，也将遵循新的法律文书使用本服务。\r\n" +
                    "3.您声明，在您同意声明书时，您是具有完全民事权利能力和民事行为能力，能够独立承担民事责任的自然人、法人或其他组织；若您为未成年人，您的父母或监护人应阅读声明书，并征得您父母或监护人同意的前提下，以点击“确认”按钮的方式签署声明书。声明书不受您所属国家或地区的排斥。不具备前述条件的，您应立即终止签署。\r\n" +
                    "4.您声明，您已经按照多粉的提醒，充分了解并注意了声明书中免除和限制多粉的责任，可能加重您责任或排除您权利的内容。\r\n" +
                    "5.您承诺，保证您向多粉提供的资料及信息的真实性，若因您提供虚假材料或信息，您将承担可能因此产生的所有不利后果。\r\n" +
                    "二、定义\r\n" +
                    "多粉信息系统：指多粉向您提供的用来查询、机构信息，与多粉客服线上沟通互动及链接第三方支付或其他服务的APP客户端/软件、多粉网站等系统共同组成，并围绕教学系统的查询、发布、在线视频教学督导的主功能拓展其他功能的互联网技术服务平台。（以下称“本系统”）教育：多粉是合法存续及经营的法人主体，多粉与您签订的法律文书中涉及教育的，多粉为您提供的互联网教育信息服务中涉及教育的，教育的含义是指：是国民经济行业中的一种，具体是指《国民经济行业分类》（中华人民共和国国家标准GBfT4754_2017代替标准GB/T4754-2011）中6429互联网其他信息服务（即互联网教育信息服务）的种类。\r\n" +
                    "三、法律关系与责任\r\n" +
                    "各方签署的法律文件、多粉为您提供的服务及您的合法权益，均受到法律保护。\r\n" +
                    "多粉与您之间为：合同民事法律关系，即多粉与您依照签署生效的法律文书享有权益承担义务的法律关系。\r\n" +
                    "多粉应对法律文书中约定的应由多粉履行的义务及法定义务负责；您应对法律文书中约定的、协议中约定的、要约与承诺中约定的应由您履行的义务及法定义务负责。\r\n" +
                    "多粉应对法律文书约定之外的行为独立负责；您应对法律文书约定、协议和要约与承诺之外的行为独立负责。\r\n" +
                    "四、监督\r\n" +
                    "多粉与机构依照法律文书互为监督主体。各方对他方就法律文书的未履行、未完全履行、违法履行，有权告知、要求纠正及随时利用公权力进行救济。\r\n" +
                    "多粉承诺：因纠纷和/或违法行为，公权力机关调查取证之要求，多粉将依法完全配合。\r\n" +
                    "五、文书构成\r\n" +
                    "您与多粉发生民事法律关系的约束，除法律法规外由以下文书构成：《承诺声明书》、《服务协议》、《隐私保护规则》、APP和/或网站上公示的结算对价描述，以及多粉对上述文书的及时更新文本构成。\r\n" +
                    "六、法律适用\r\n" +
                    "声明书适用中华人民共和国法律法规（不含港、澳、台）解释。\r\n" +
                    "关于声明书引起的纠纷和争议，由各方友好协商解决，协商不成，各方应将争议和纠纷提交至深圳市南山区有管辖权的人民法院诉讼解决。\r\n" +
                    "您与多粉，涉及适用的法律法规或其他规范性文件可能会有：《中华人民共和国民法通则》、《中华人民共和国合同法》、《中华人民共和国网络安全法》、《中华人民共和国民事诉讼法》、《中华人民共和国公司法》、《中华人民共和国公司登记注册管理条例》、最高人民法院关于适用《中华人民共和国民事诉讼法》的解释（法释[2015] 5号）、《中华人民共和国国家标准GB/T4754-2017》等。\r\n" +
                    "七、效力\r\n" +
                    "1、\t声明书自多粉公布后对多粉生效；\r\n" +
                    "2、\t声明书自您依照提示点击“同意”和/或“注册”和/或“登录”后，即您签署\r\n" +
                    "后，对您发生法律约束力；" +
                    "3、\t多粉在法律范围内对声明书拥有解释权。\r\n" +
                    "示例公司更新生效时间2019年12月1日");
        }
    }
}
