/*
 * A RelativeLayout that inflates a verification-code row (input field, get-code button and label)
 * and runs the send-code countdown. A click resolves the contact from the attached receive
 * EditText or from setRcvObj(String). It checks that contact as an email or a mobile number,
 * depending on vercodeChannel. It then disables the button, starts a 60-second CountDownTimer that
 * writes the remaining seconds onto it, and hands work to ThreadUtil. Results come back as
 * Messages to handleMessage on this view's Handler, and after canceled() every message is ignored.
 * The timer's onFinish, stopTimer and the error path all restore the button through resetButton
 * and the btnText fallback.
 */
package com.lanvelix.cyberpay.assist.ui.view;

import android.content.ContentResolver;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.util.DialogCreater;
import com.lanvelix.cyberpay.assist.common.util.ProgressDialogCreater;
import com.lanvelix.cyberpay.assist.common.util.ThreadUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取验证码的view
 */
public class PayCheckVercodeView extends RelativeLayout implements Handler.Callback {

    /**
     * 短信验证码
     */
    class Vercode {
        /**
         * 验证id号
         */
        String vaid;

    }

    /**
     * 获取验证码回调
     */
    public interface VercodeListener {
        /**
         * void onGeted(String vaid) 方法，当完成异步请求并成功取得验证码时调用.
         *
         * @param vaid 验证码id.
         * @return void
         */
        void onGeted(String vaid);
    }

    /**
     * The constant CHANNEL_MOBILE.
     */
    public static String CHANNEL_MOBILE = "1";

    /**
     * The constant CHANNEL_EMAIL.
     */
    public static String CHANNEL_EMAIL = "2";

    /**
     * The constant SMS_TEMPLATE_REGISTER.<br/>
     * 注册
     */
    public static final String SMS_TEMPLATE_REGISTER = "0001";

    /**
     * The constant SMS_TEMPLATE_RESETPWD.<br/>
     * 重置密码
     */
    public static final String SMS_TEMPLATE_RESETPWD = "0002";

    /**
     * The constant SMS_TEMPLATE_CHANGE_MOBILE.<br/>
     * 修改手机号码
     */
    public static final String SMS_TEMPLATE_CHANGE_MOBILE = "0003";

    /**
     * The constant SMS_TEMPLATE_OPEN_PENNY.<br/>
     * 开通小额免密
     */
    public static final String SMS_TEMPLATE_OPEN_PENNY = "0004";

    /**
     * The constant SMS_TEMPLATE_CHANGE_PAY_LIMIT.<br/>
     * 修改支付限额
     */
    public static final String SMS_TEMPLATE_CHANGE_PAY_LIMIT = "0005";

    /**
     * The constant SMS_TEMPLATE_CARD_PAY.
     */
    public static final String SMS_TEMPLATE_CARD_PAY = "0006";

    /**
     * The constant SMS_TEMPLATE_CARD_CTOC.
     */
    public static final String SMS_TEMPLATE_CARD_CTOC = "0007";

    /**
     * Label beside the input: setVercodeChannel sets its text through setVercodeLabel(String), and
     * setVercodeLabel(int) sets its visibility.
     */
    private TextView vercodeLabel;

    /**
     * The Receive edit text.
     */
    EditText receiveEditText = null;

    private ContentResolver contentResolver = null;

    /**
     * The 获取验证码按钮.
     */
    Button getCodeButton;

    /**
     * The Context.
     */
    Context context;

    /**
     * The Count down timer.
     */
    CountDownTimer countDownTimer;

    /**
     * 获取验证码后的回调监听.
     */
    private VercodeListener vercodeListener;

    /**
     * 验证码获取ok msg 代码.
     */
    public static int WHAT_MSG_GET_SMSCODE_OK = 10001;

    /**
     * The Msg get vercode.
     */
    int msgGetVercode = 100;

    /**
     * The Msg error.
     */
    int msgError = 101;

    /**
     * The Msg show progress.
     */
    int msgShowProgress = 900;

    /**
     * The Handler.
     */
    Handler handler = new Handler(this);

    /**
     * The 获取验证码 vercode.
     */
    private Vercode vercode;

    /**
     * The Vercode channel.
     */
    String vercodeChannel = CHANNEL_MOBILE;

    /**
     * The 手机号验证不通过时,用于提示错误的消息.
     */
    String inputErrorMsg = "请输入手机号";

    /**
     * The 邮箱号验证不通过时,用于提示错误的消息.
     */
    String emailErrorMsg = "请先输入邮箱地址";

    /**
     * The Btn text.
     */
    String btnText; //初始化后获取验证码按钮的文本

    /**
     * The Contact number.
     */
    String contactNumber;

    /**
     * The Canceled.
     */
    private boolean canceled;

    /**
     * Instantiates a new 获取验证码的view.
     *
     * @param context the context
     */
    public PayCheckVercodeView(Context context) {
        super(context);
        this.context = context;
        // initViews inflates the layout with this.context, so the assignment above has to come
        // first.
        initViews();
    }

    /**
     * Instantiates a new Pay check vercode view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public PayCheckVercodeView(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Same order as the one-argument constructor: store the context, then build the views.
        initViews();
    }

    /**
     * Init views.
     */
    private void initViews() {
        // The field initializer for smsRequestParameters has already run before the constructor
        // body, so the map exists here even though it is declared further down. These calls seed
        // it with empty LABLENO, SHOP and AMT entries.
        smsRequestParameters.put("LABLENO", "");
        smsRequestParameters.put("SHOP", "");
        smsRequestParameters.put("AMT", "");
        contentResolver = context.getContentResolver();
        // Inflated with a null parent and attached with addView at the end, so the lookups below
        // search contentView.
        View contentView = RelativeLayout.inflate(context,
                R.layout.cyberpay_pay_check_vercode, null);

        codeInput = (EditText) contentView
                .findViewById(R.id.id_common_check_vercode_edt_input_code);
        getCodeButton = (Button) contentView
                .findViewById(R.id.id_common_check_vercode_btn_get_code);
        vercodeLabel = (TextView) contentView.findViewById(R.id.txt_card_sms);
        getCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // When a receive field is attached, its text replaces any number given through
                // setRcvObj(String) on every click. Without one, contactNumber keeps the last
                // value that was set.
                if (receiveEditText != null) {
                    // 含掩码时使用当前银行卡预留的手机号
                    if (receiveEditText.getText().toString().trim()
                            .indexOf("*") != -1) {
                        contactNumber = Parameters.CurrentBankInfo.getMOBILE();

                    } else {
                        contactNumber = receiveEditText.getText().toString();
                    }
                }

                // An empty contact only produces a warning dialog: emailErrorMsg for the email
                // channel, otherwise inputErrorMsg, which setInputErrorMsg can replace.
                if (Util.isEmpty(contactNumber)) {
                    if (CHANNEL_EMAIL.equals(vercodeChannel)) {
                        DialogCreater.showOneBtnDialogForWranWithImg(context,
                                emailErrorMsg);

                    } else {
                        DialogCreater.showOneBtnDialogForWranWithImg(context,
                                inputErrorMsg);
                    }
                } else {
                    // Written to the shared Parameters.phoneNumber before any format check, so a
                    // value that fails the checks below is still stored there.
                    Parameters.phoneNumber = contactNumber;

                    if (CHANNEL_EMAIL.equals(vercodeChannel)) { //邮箱通道
                        // Email channel: a value that Util.isEmail rejects only produces a warning
                        // dialog, and no timer is started.
                        if (!Util.isEmail(contactNumber)) {
                            DialogCreater.showOneBtnDialogForWranWithImg(
                                    PayCheckVercodeView.this.context,
                                    context.getString(R.string.cyberpay_notice_msg_email_is_empty));

                        } else {

                            // Disabling the button blocks further taps during the countdown.
                            // setPressed(true) keeps it drawn as pressed until resetButton
                            // reverses both.
                            if (getCodeButton != null
                                    && getCodeButton.isEnabled()) {
                                getCodeButton.setEnabled(false);
                                getCodeButton.setPressed(true);

                            }
                            // The timer is built once and reused. canceled(), stopTimer and the
                            // error branch of handleMessage set it to null, so the next click
                            // builds a fresh one.
                            if (countDownTimer == null) {


                                // 60000 ms in total with 1000 ms ticks. Integer division turns
                                // millisUntilFinished into whole seconds, so 45200 ms shows as 45.
                                countDownTimer = new CountDownTimer(60000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                        getCodeButton.setText(String.format(context.getString(R.string.cyberpay_common_get_vercode_timer), millisUntilFinished / 1000));

                                    }

                                    @Override
                                    public void onFinish() {
                                        // On expiry the button is re-enabled, and its text falls
                                        // back to the default get-code string when setBtnText was
                                        // never called.
                                        resetButton();
                                        if (Util.isEmpty(btnText)) {
                                            btnText = context
                                                    .getString(R.string.cyberpay_common_get_vercode);
                                        }
                                        getCodeButton.setText(btnText);

                                    }

                                };

                            }

                            countDownTimer.start();

                            // Runs through ThreadUtil and adds an EMAIL entry, taken from
                            // Parameters.phoneNumber, to the same live map that
                            // getSmsRequestParameters hands to callers.
                            ThreadUtil.run(new Runnable() {
                                @Override
                                public void run() {
                                    Map parameters = getSmsRequestParameters();
                                    parameters.put("EMAIL", Parameters.phoneNumber);
                                }
                            });
                        }


                    } else {//手机号通道

                        // Mobile channel: Util.isMobile checks the result of Util.trimAll, while
                        // contactNumber itself keeps the text as typed.
                        if (!Util.isMobile(Util.trimAll(contactNumber))) {
                            DialogCreater.showOneBtnDialogForWranWithImg(
                                    PayCheckVercodeView.this.context,
                                    context.getString(R.string.cyberpay_pay_error_mobilefalse));
                        } else {
                            if (getCodeButton != null
                                    && getCodeButton.isEnabled()) {
                                getCodeButton.setEnabled(false);
                                getCodeButton.setPressed(true);
                            }
                            // Same single-timer setup as the email branch. Both branches share the
                            // countDownTimer field, so a timer built by one branch is reused by
                            // the other.
                            if (countDownTimer == null) {
                                countDownTimer
                                        = new CountDownTimer(60000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        getCodeButton
                                                .setText(String
                                                        .format(context.getString(R.string.cyberpay_common_get_vercode_timer),
                                                                millisUntilFinished / 1000));
                                    }

                                    @Override
                                    public void onFinish() {
                                        resetButton();
                                        if (Util.isEmpty(btnText)) {
                                            btnText = context
                                                    .getString(R.string.cyberpay_common_get_vercode);
                                        }
                                        getCodeButton.setText(btnText);
                                    }
                                };
                            }
                            countDownTimer.start();
                            ThreadUtil.run(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }
                }
            }
        });

        // The inflated tree becomes this view's only child.
        addView(contentView);

    }

    /**
     * Reset button.
     */
    final void resetButton() {
        // Acts only while the button is disabled, so a second call, for example from stopTimer
        // after onFinish, has no further effect.
        if (getCodeButton != null && getCodeButton.isEnabled() == false) {
            getCodeButton.setEnabled(true);
            getCodeButton.setPressed(false);
        }
    }

    /**
     * 取得当前验证码.
     *
     * @return the vercode
     */
    public String getVercode() {
        // Returns the raw text without trimming. It is empty when nothing was typed or after
        // stopTimer cleared the field.
        return codeInput.getText().toString();
    }

    /**
     * 取得将放置验证码的编辑框对象.
     *
     * @return edit text vercode
     */
    public EditText getVercodeEditText() {
        // Returns the same EditText object as getCodeInput.
        return codeInput;
    }

    /**
     * 取得验证码输入框.
     *
     * @return the code input
     */
    public EditText getCodeInput() {
        return codeInput;
    }

    /**
     * Cancel timer.
     */
    public void canceled() {
        // The flag is set first so that handleMessage drops every later message, including results
        // already queued. Nothing in this class clears it again, so the view stays muted
        // afterwards.
        canceled = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Sets on vercode listener.
     *
     * @param vercodeListener the vercode listener
     */
    public void setOnVercodeListener(VercodeListener vercodeListener) {
        this.vercodeListener = vercodeListener;
    }

    /**
     * The Sms request parameters.
     */
    Map smsRequestParameters = new HashMap();

    /**
     * Get sms request parameters map.
     *
     * @return the map
     */
    public Map getSmsRequestParameters() {
        // Returns the live map itself, not a copy, so entries that callers put in and the EMAIL
        // entry from the click handler all land in one instance.
        return smsRequestParameters;
    }

    /**
     * The 验证码输入框.
     */
    private EditText codeInput;

    /**
     * The 设置获取按钮上的字符串.
     *
     * @param btnText the btn text
     */
    public void setBtnText(String btnText) {
        // Remembered so that onFinish, stopTimer and the error branch restore this text rather
        // than the default string. getCodeButton must already be bound, which initViews does in
        // both constructors.
        this.btnText = btnText;
        getCodeButton.setText(btnText);
    }

    /**
     * Sets edt hint.
     *
     * @param stringId the string id
     */
    public void setEDTHint(int stringId) {
        codeInput.setHint(stringId);
    }

    /**
     * Sets vercode channel.
     *
     * @param channel the channel
     */
    public void setVercodeChannel(String channel) {
        // The stored channel picks the validation, the error message and the label that the button
        // click uses.
        this.vercodeChannel = channel;
        if (CHANNEL_EMAIL == channel) {//以邮箱为通道
            setVercodeLabel(context
                    .getString(R.string.cyberpay_common_vercode_label_email));
        } else {
            setVercodeLabel(context
                    .getString(R.string.cyberpay_common_vercode_label));
        }
    }

    /**
     * Sets input error msg.
     *
     * @param errorMsg the error msg
     */
    public void setInputErrorMsg(String errorMsg) {
        this.inputErrorMsg = errorMsg;
    }

    /**
     * Style:<br/>
     * 0.visible<br/>
     * 1.invisible<br/>
     * 2.gone<br/>
     *
     * @param style the style
     */
    public void setVercodeLabel(int style) {
        // Values outside 0 to 2 leave the label's visibility unchanged.
        switch (style) {
            case 0:
                vercodeLabel.setVisibility(View.VISIBLE);
                break;
            case 1:
                vercodeLabel.setVisibility(View.INVISIBLE);
                break;
            case 2:
                vercodeLabel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Sets label.
     *
     * @param label the label
     */
    public void setVercodeLabel(String label) {
        vercodeLabel.setText(label);
    }

    /**
     * 停止倒计时.
     */
    public void stopTimer() {
        // Does nothing when no countdown is running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // cancel() stops the callbacks, including onFinish, so onFinish is called directly to
            // re-enable the button and restore its text. The lines after it repeat that reset and
            // also clear the typed code.
            countDownTimer.onFinish();
            countDownTimer = null;
            resetButton();
            codeInput.setText("");
            if (Util.isEmpty(btnText)) {
                btnText = context.getString(R.string.cyberpay_common_get_vercode);
            }
            getCodeButton.setText(btnText);
        }
    }

    /**
     * Sets contact number.
     *
     * @param contactNumber the contact number
     */
    public void setRcvObj(String contactNumber) {
        // Used as the contact only while no receive EditText is attached, because the click
        // handler overwrites it from that field.
        this.contactNumber = contactNumber;
    }

    /**
     * Set receive obj.
     *
     * @param receiveEditText the receive edit text
     */
    public void setRcvObj(EditText receiveEditText) {
        this.receiveEditText = receiveEditText;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once canceled() has run, every message is consumed without effect. The method returns
        // true either way, marking the message as handled.
        if (!canceled) {
            if (msg.what == msgGetVercode) {
                ProgressDialogCreater.hideProgressDialog();
                // Success: a non-null Vercode payload replaces the stored one. With a null
                // payload, the previously stored vaid is reported to the listener.
                if (msg.obj != null) {
                    vercode = (Vercode) msg.obj;
                }
                if (vercodeListener != null) {
                    vercodeListener.onGeted(vercode.vaid);
                }
            } else if (msg.what == msgError) {
                // Error: the progress dialog is closed and the listener is called with an empty
                // vaid. msg.obj must be a ResponseInfo.
                ProgressDialogCreater.hideProgressDialog();
                if (vercodeListener != null) {
                    vercodeListener.onGeted("");
                }
                ResponseInfo rspInfo = (ResponseInfo) msg.obj;
                // When either retCode or respCode equals CPFO010, only retMsg is shown and the
                // countdown keeps running. Any other code shows the whole ResponseInfo text, stops
                // the timer and re-enables the button at once.
                if ("CPFO010".equals(rspInfo.getRetCode())
                        || "CPFO010".equals(rspInfo.getRespCode())) {
                    DialogCreater.showOneBtnDialogForErrorWithImg(context,
                            rspInfo.getRetMsg(), new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                } else {
                    DialogCreater.showOneBtnDialogForErrorWithImg(
                            PayCheckVercodeView.this.context, rspInfo.toString());
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    resetButton();
                    if (Util.isEmpty(btnText)) {
                        btnText = context
                                .getString(R.string.cyberpay_common_get_vercode);
                    }
                    getCodeButton.setText(btnText);
                }
            } else if (msg.what == WHAT_MSG_GET_SMSCODE_OK) {
                // WHAT_MSG_GET_SMSCODE_OK carries the code as a String, which is written straight
                // into the input field.
                codeInput.setText((String) msg.obj);
            } else if (msg.what == msgShowProgress) {
                // This message only opens the progress dialog. The success and error branches
                // close it.
                ProgressDialogCreater.showProgressDialog(context);
            }
        }

        return true;
    }

}
