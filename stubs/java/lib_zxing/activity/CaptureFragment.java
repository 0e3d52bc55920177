package lib_zxing.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xinyi.sj.R;

/**
 * Stand-in for lib_zxing's CaptureFragment (the camera scanner). These machines have no camera, so it
 * shows a blank preview area with the scan hint and the light prompt, reports a camera start-up
 * without error once its view exists, and hands each code read through onCodeRead to the
 * AnalyzeCallback. The light prompt switches between its "on" and "off" texts when tapped.
 */
public class CaptureFragment extends Fragment {

    public interface CameraInitCallBack {
        void callBack(Exception e);
    }

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private CameraInitCallBack cameraInitCallBack;
    private TextView hintTv;
    private TextView lightTv;
    private String lightOnText;
    private String lightOffText;
    private boolean lightOn;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public void setCameraInitCallBack(CameraInitCallBack cameraInitCallBack) {
        this.cameraInitCallBack = cameraInitCallBack;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stub_zxing_capture, container, false);
        hintTv = view.findViewById(R.id.stub_zxing_hint);
        lightTv = view.findViewById(R.id.stub_zxing_light);
        lightTv.setOnClickListener(v -> {
            lightOn = !lightOn;
            lightTv.setText(lightOn ? lightOffText : lightOnText);
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (cameraInitCallBack != null) cameraInitCallBack.callBack(null);
    }

    /** 设置轻触照亮、轻触关闭和扫描提示文字 */
    public void setViewText(String qczl, String qcgb, String smts) {
        lightOnText = qczl;
        lightOffText = qcgb;
        if (hintTv != null) {
            hintTv.setText(smts);
            lightTv.setText(lightOn ? qcgb : qczl);
        }
    }

    /** 弱光时显示照亮提示 */
    public void setQczlIsVisible(boolean visible) {
        if (lightTv != null) lightTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A code was read: hands its text to the AnalyzeCallback (there is no camera frame to pass). */
    public void onCodeRead(String result) {
        if (analyzeCallback != null) analyzeCallback.onAnalyzeSuccess(null, result);
    }
}
