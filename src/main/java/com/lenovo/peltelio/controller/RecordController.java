/*
 * Drives one capture session in one of two modes: plain recording to a file, or network speech
 * recognition. It relays the recorder's or recognizer's callbacks to one observer on the handler's
 * thread. A constructor picks the mode and registers this object as the listener, taking the file
 * path from a lazily created, shared RecordResourceController. start, stop and release then act
 * only on the chosen engine. Each callback posts a numbered message to mUIHandler, whose
 * handleMessage turns it into a LeRecorderControllerObserver call. The shared resource controller
 * is cleared when a recording stops or fails, so the next controller builds a fresh one with a new
 * timestamp.
 */
package com.lenovo.peltelio.controller;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.media.LeAudioRecord;
import com.lenovo.peltelio.media.LeAudioRecordRecognizer;
import com.lenovo.peltelio.media.LeRecordException;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.utils.Utils;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Both listener interfaces are implemented so the same object can be registered with whichever
 * engine the constructor selects.
 */
public class RecordController implements LeAudioRecord.LeRecordObserver,
        LeAudioRecordRecognizer.RecordRecognizerListener {
    /**
     * 录音开始消息
     */
    private static final byte RECORD_START_MESSAGE = 0;
    /**
     * 录音结束消息
     */
    private static final byte RECORD_STOP_MESSAGE = 1;
    /**
     * 录音时间变化消息
     */
    private static final byte TIME_CHANGE_MESSAGE = 2;
    /**
     * 录音资源信息已得到消息
     */
    private static final byte RESOURCE_HAS_MAKED = 3;
    /**
     * 录音观察者被初除
     */
    private static final byte OBSERVER_HAS_REMOVED = 4;
    /**
     * 录音启动失败
     */
    private static final byte RECORD_THROW_ERROR = 5;
    /**
     * 录音音量变化消息
     */
    private static final byte RECORD_VOLUME_UPDATE = 6;
    /**
     * 识别文字变化
     */
    private static final byte RECOG_TEXT_UPDATE = 7;
    /**
     * 默认录音最大时间
     */
    private static final int MAX_RECORD_TIME = 10 * 60 * 1000;
    /**
     * 录音保存标志
     */
    private static AtomicBoolean saveRecord = new AtomicBoolean(false);
    /**
     * 识别有误
     */
    private static final byte RECOG_ERROR = 8;
    /**
     * 录音转文字完成，更新界面
     */
    private static final byte RECOG_FINISH_TEXT_UPDATE = 9;
    /**
     * 当前识别停止
     */
    private static final byte RECOG_STOP_UPDATE = 10;
    /**
     * 识别开始
     */
    private static final byte RECOG_START_MESSAGE = 11;
    /**
     * SingleInstance
     */
    private static volatile RecordResourceController recordResourceController = null;
    /**
     * 录音对象
     */
    private LeAudioRecord leAudioRecord = null;
    /**
     * 识别对象
     */
    private LeAudioRecordRecognizer leAudioRecordRecognizer;
    /**
     * 监听对象
     */
    private LeRecorderControllerObserver leRecorderControllerObserver = null;
    /**
     * 启动器
     */
    private int status;
    /**
     * 识别标志
     */
    private boolean recognizerFlag = false;

    /**
     * The mode is fixed here. Recognition is chosen only when a mobile or Wi-Fi network is
     * available and the recognition preference is on; otherwise it is plain recording. Exactly one
     * of leAudioRecord and leAudioRecordRecognizer is assigned.
     */
    public RecordController(int status) throws LeRecordException {
        // Double-checked locking on the volatile static, so concurrent constructors create at most
        // one resource controller until a stop or error clears it.
        if (recordResourceController == null) {
            synchronized (RecordController.class) {
                if (recordResourceController == null) {
                    // The current time seeds the resource name, so each fresh resource controller
                    // yields a new file path.
                    recordResourceController = new RecordResourceController(System.currentTimeMillis());
                }
            }
        }
        // The app-wide recording flag is raised before the engine is set up; the stop, error and
        // recognizer callbacks lower it again.
        LeApp.getInstance().setIsRecording(true);
        // 判断网络识别开关
        if (Utils.is3GAvailable(LeApp.getInstance())
                || Utils.isWifiAvailable(LeApp.getInstance())) {
            recognizerFlag = ReadPreferences.getInstance(LeApp.getInstance())
                    .isRecognition();
        }
        // 如果识别开关未开启，直接录音
        if (!recognizerFlag) {
            // The recorder is obtained for the path of the shared resource bean and registered
            // under status, the same key release() later uses to unregister.
            leAudioRecord = LeAudioRecord.getInstance(recordResourceController
                    .getRecordFilePath());
            leAudioRecord.addLeRecordObserver(status, this);
        } else {
            // 开启识别
            leAudioRecordRecognizer = LeAudioRecordRecognizer.getInstance();
            // In recognition mode the recognizer is not given the resource path; results come back
            // as a list through onRecordRecognizerFinished.
            leAudioRecordRecognizer.setRecognizerListener(this);
        }
        // status is stored after registration; getStoper falls back to it when no recorder exists.
        this.status = status;
    }

    /**
     * widget标识是否需要开起识别，真：不启动，假：启动
     */
    public RecordController(int status, boolean widget) throws LeRecordException {
        if (recordResourceController == null) {
            synchronized (RecordController.class) {
                if (recordResourceController == null) {
                    recordResourceController = new RecordResourceController(System.currentTimeMillis());
                }
            }
        }
        LeApp.getInstance().setIsRecording(true);
        // 判断网络识别开关
        if (Utils.is3GAvailable(LeApp.getInstance())
                || Utils.isWifiAvailable(LeApp.getInstance())) {
            // widget true forces plain recording even when a network is up and the preference is
            // on. For example, is3G false, Wi-Fi true and widget true give recognizerFlag false.
            if (widget) {
                recognizerFlag = false;
            } else {
                recognizerFlag = ReadPreferences.getInstance(LeApp.getInstance())
                        .isRecognition();
            }
        }
        // 如果识别开关未开启，直接录音
        if (!recognizerFlag) {
            leAudioRecord = LeAudioRecord.getInstance(recordResourceController
                    .getRecordFilePath());
            leAudioRecord.addLeRecordObserver(status, this);
        } else {
            // 开启识别
            leAudioRecordRecognizer = LeAudioRecordRecognizer.getInstance();
            leAudioRecordRecognizer.setRecognizerListener(this);
        }
        this.status = status;
    }

    /**
     * 录音状态判断
     */
    public static boolean isRecording() {
        // Static check of the recorder's global state, independent of any controller instance or
        // its mode.
        return LeAudioRecord.isRecording();
    }

    /**
     * 识别状态判断
     */
    public static boolean isRecognizing() {
        // Reads the recognizer's static flag directly rather than this instance's mode.
        return LeAudioRecordRecognizer.recognizerFlag;
    }

    /**
     * 当识别开启，录音识别，当不开起，录音
     */
    public void start() {
        // Dispatches by the mode chosen in the constructor; a null engine, as after release(),
        // makes this a no-op.
        if (!recognizerFlag) {
            if (leAudioRecord != null) {
                leAudioRecord.start();
            }
        } else {
            if (leAudioRecordRecognizer != null) {
                leAudioRecordRecognizer.startTranslation();
            }
        }
    }

    /**
     * 停止识别或录音
     */
    public void stop(boolean save) {
        if (!recognizerFlag) {
            // The save choice is stored before stopping because onLeAudioRecordStop reads it. The
            // flag is static, so it is shared by all controllers.
            saveRecord.set(save);
            if (leAudioRecord != null) {
                leAudioRecord.stop();
            }
        } else {
            // In recognition mode the save argument is not used.
            leAudioRecordRecognizer.stopTranslation();
        }
    }

    /**
     * 记录录音启动器
     */
    public void setOwner(int owner) {
        if (leAudioRecord != null) {
            // Only the recorder tracks an owner; in recognition mode the call does nothing.
            leAudioRecord.setOwner(owner);
        }
    }

    /**
     * 获取录音启动器
     */
    public int getStoper() {
        // Returns the recorder's owner in recording mode, otherwise the status passed to the
        // constructor.
        return leAudioRecord != null ? leAudioRecord.getOwner() : status;
    }

    @Override
    public void onLeAudioRecordStart() {
        // Callbacks only post messages; observer methods run later in handleMessage on the
        // handler's Looper thread.
        mUIHandler.obtainMessage(RECORD_START_MESSAGE).sendToTarget();

    }

    @Override
    public void onLeAudioRecordStop(int recordRes, boolean anexception, File recordFile) {
        // A result below 1000 overrides the caller's save choice. For example, stop(true) followed
        // by recordRes 800 leaves saveRecord false.
        if (recordRes < 1000) {
            saveRecord.set(false);
        }
        // arg1 is 1 when the recording is not kept, and handleMessage turns it into onRecordStop's
        // boolean. With recordRes 800 the observer therefore receives true.
        mUIHandler.obtainMessage(RECORD_STOP_MESSAGE,
                saveRecord.get() ? 0 : 1, 0, recordFile).sendToTarget();
        // The resource bean is posted only for a kept recording with anexception true. It is
        // queued after the stop message, so observers see the stop first.
        if (saveRecord.get() && anexception) {
            // Size and duration are filled into the shared bean before the static reference is
            // cleared below.
            LeResourcesBean recordResourcesBean = recordResourceController
                    .getRecordResourcesBean(recordFile, recordRes);
            mUIHandler.obtainMessage(RESOURCE_HAS_MAKED, recordResourcesBean)
                    .sendToTarget();
        } else if (anexception) {
            // A recording that is not kept has its file deleted only when anexception is true;
            // otherwise the file is left on disk.
            recordFile.delete();
            recordResourceController = null;
        }
        // Resetting here makes the next session start with save off. Dropping the resource
        // controller makes the next constructor create a new file name.
        saveRecord.set(false);
        recordResourceController = null;
        leAudioRecord = null;
        LeApp.getInstance().setIsRecording(false);
    }

    @Override
    public void onLeAudioRecordTimeChange(long milliSeconds) {
        // At 600000 ms (ten minutes) the recording is stopped and kept, and the time message is
        // still posted for that tick.
        if (milliSeconds >= MAX_RECORD_TIME) {
            stop(true);
        }
        mUIHandler.obtainMessage(TIME_CHANGE_MESSAGE, milliSeconds)
                .sendToTarget();
    }

    /**
     * 设置监听器
     */
    public void setLeRecorderControllerObserver(
            LeRecorderControllerObserver leRecorderObserver) {
        leRecorderControllerObserver = leRecorderObserver;
    }

    /**
     * 释放录音资源
     */
    public void release() {
        // Unregisters by the status key and drops the engine and observer references. Messages
        // already queued are then ignored, because handleMessage checks the observer for null.
        if (!recognizerFlag) {
            if (leAudioRecord != null) {
                leAudioRecord.removeLeRecordObserver(status);
                leAudioRecord = null;
            }
        } else {
            if (leAudioRecordRecognizer != null) {
                leAudioRecordRecognizer = null;
            }
        }
        leRecorderControllerObserver = null;
    }

    @Override
    public void onLeAudioRecordOnserverRemoved() {
        mUIHandler.obtainMessage(OBSERVER_HAS_REMOVED).sendToTarget();
    }

    @Override
    public void onLeAudioRecordError(LeRecordException recordException) {
        // On error the shared resource controller and the recorder are dropped and the recording
        // flag is lowered before the observer is told.
        recordResourceController = null;
        leAudioRecord = null;
        LeApp.getInstance().setIsRecording(false);
        mUIHandler.obtainMessage(RECORD_THROW_ERROR, recordException)
                .sendToTarget();
    }

    @Override
    public void onVolumeUpdate(int leftValue) {
        // leftValue is autoboxed to Integer, which handleMessage casts back.
        mUIHandler.obtainMessage(RECORD_VOLUME_UPDATE, leftValue).sendToTarget();
    }

    @Override
    public void onRecognizerResultStop(String string) {
        mUIHandler.obtainMessage(RECOG_TEXT_UPDATE, string).sendToTarget();
    }

    @Override
    public void onRecordRecognizerFinished(List<LeResourcesBean> reslutList) {
        // Completed recognition lowers the app recording flag, the recognizer's counterpart to the
        // end of onLeAudioRecordStop.
        mUIHandler.obtainMessage(RECOG_FINISH_TEXT_UPDATE, reslutList).sendToTarget();
        LeApp.getInstance().setIsRecording(false);
    }

    @Override
    public void onRecordRecognizerError(int msg) {
        mUIHandler.obtainMessage(RECOG_ERROR,msg).sendToTarget();
        // Error code 1 leaves the recording flag raised; any other code lowers it.
        if (msg != 1) {
            LeApp.getInstance().setIsRecording(false);
        }
    }

    @Override
    public void onRecordRecognizerEnd() {
        mUIHandler.obtainMessage(RECOG_STOP_UPDATE).sendToTarget();
    }

    @Override
    public void onRecordRecognizerStart() {
        mUIHandler.obtainMessage(RECOG_START_MESSAGE).sendToTarget();
    }

    /**
     * 界面UI线程
     */
    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {

        // Runs on the Looper of the thread that created this controller, since the Handler is
        // built without an explicit Looper. Each what value maps to one observer method, and obj
        // is cast to the type its sender posted.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RECORD_START_MESSAGE) {
                if (leRecorderControllerObserver != null) {
                    leRecorderControllerObserver.onRecordStart();
                }
            } else if (msg.what == TIME_CHANGE_MESSAGE) {
                if (leRecorderControllerObserver != null) {
                    // obj was autoboxed from the long passed to onLeAudioRecordTimeChange.
                    leRecorderControllerObserver.onRecordTimeChange(((Long) msg.obj).longValue());
                }
            } else if (msg.what == RECORD_STOP_MESSAGE) {
                if (leRecorderControllerObserver != null) {
                    leRecorderControllerObserver.onRecordStop((File) msg.obj, msg.arg1 == 1);
                }
            } else if (msg.what == RESOURCE_HAS_MAKED) {
                if (leRecorderControllerObserver != null) {
                    leRecorderControllerObserver.onLeResourceGet((LeResourcesBean) msg.obj);
                }
            } else if (msg.what == OBSERVER_HAS_REMOVED) {
                if (leRecorderControllerObserver != null) {
                    leRecorderControllerObserver.onRecordObserverRemoved();
                }
            } else if (msg.what == RECORD_THROW_ERROR) {
                if (leRecorderControllerObserver != null) {
                    leRecorderControllerObserver.onRecordError((LeRecordException) msg.obj);
                }
            } else if (msg.what == RECORD_VOLUME_UPDATE) {
                if (leRecorderControllerObserver != null) {
                    leRecorderControllerObserver.onVolumeUpdate((Integer) msg.obj);
                }
            } else if (msg.what == RECOG_TEXT_UPDATE) {
                if (leRecorderControllerObserver != null) {
                    leRecorderControllerObserver.onRecognizerResult((String) msg.obj);
                }
            } else if (msg.what == RECOG_ERROR) {
                if (leRecorderControllerObserver != null) {
                    leRecorderControllerObserver.onRecognizerError((Integer)msg.obj);
                }
            } else if (msg.what == RECOG_FINISH_TEXT_UPDATE) {
                if (leRecorderControllerObserver != null) {
                    leRecorderControllerObserver.onRecognizerfinished((List<LeResourcesBean>)msg.obj);
                }
            } else if (msg.what == RECOG_STOP_UPDATE) {
                if (leRecorderControllerObserver != null) {
                    leRecorderControllerObserver.onRecognizerEnd();
                }
            } else if (msg.what == RECOG_START_MESSAGE) {
                if (leRecorderControllerObserver != null) {
                    leRecorderControllerObserver.onRecognizerStart();
                }
            }
        }
    };

    /**
     * 录音控制器监听器
     */
    public interface LeRecorderControllerObserver {
        /**
         * 录音开始
         */
        void onRecordStart();

        /**
         * 录音停止
         * 
         * @param recordFile
         *            录音文件
         * @param recordRes
         *            录音结果
         */
        void onRecordStop(File recordFile, boolean recordRes);

        /**
         * 录音时间变化
         */
        void onRecordTimeChange(long milliSeconds);

        /**
         * 资源对象获得
         */
        void onLeResourceGet(LeResourcesBean leResourcesBean);

        /**
         * 录音监听器移除
         */
        void onRecordObserverRemoved();

        /**
         * 录音错误
         */
        void onRecordError(LeRecordException recordException);

        /**
         * 音量变化与监听
         */
        void onVolumeUpdate(int volume);

        /**
         * 识别监听，返回识别结果
         */
        void onRecognizerResult(String string);
        
        /**
         * 识别完成监听
         */
        void onRecognizerfinished(List<LeResourcesBean> reslutList);
        
        /**
         * 识别错误监听
         */
        void onRecognizerError(int msg);

        /**
         * 语音结束事件
         */
        void onRecognizerEnd();

        /**
         * 语音开始事件
         */
        void onRecognizerStart();
    }
}
