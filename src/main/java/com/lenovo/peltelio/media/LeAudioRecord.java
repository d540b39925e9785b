/*
 * Shares one speex recording session among observers that are identified by integer ids.
 * getInstance creates the single instance, and its constructor runs a SpeexRecorder on its own
 * thread; start and stop switch the recorder's recording flag. Recorder callbacks drive the rest.
 * On start, a one-second timer reports elapsed milliseconds to every observer. On stop, each
 * observer gets the duration and the file, with the flag true only for the current owner. Stop and
 * error both clear the static instance, so the next getInstance builds a fresh recorder.
 */
package com.lenovo.peltelio.media;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LeAudioRecord implements SpeexRecorder.RecordObserver {

    private SpeexRecorder speexRecorder = null;

    /**
     * Holds the single instance; getInstance sets it, and onSpeexRecordStop and onSpeexRecordError
     * reset it to null.
     */
    private static LeAudioRecord leAudioRecord = null;

    /**
     * Holds the id of the observer that owns the recording, or -1 for none. Only that observer's
     * stop callback gets isExist set to true.
     */
    private int owner = -1;

    /**
     * Counts timer ticks since recording began, one tick per second.
     */
    private int recordTotalTime = 0;

    private Timer mTimer;

    /**
     * constructor
     * 
     * @param outputPath
     * @throws LeRecordException
     */
    private LeAudioRecord(String outputPath) throws LeRecordException {

        mTimer = new Timer();

        speexRecorder = new SpeexRecorder();
        speexRecorder.setOutputFile(outputPath);
        speexRecorder.setRecordObserver(this);
        // The recorder runs on its own thread; start and stop control it through setRecording.
        Thread th = new Thread(speexRecorder);
        th.start();
    }

    /**
     * return single LeAudioRecord instace , if it has existed , return the
     * existed instance , if not create one new
     * 
     * @param outputPath
     * @return
     * @throws LeRecordException
     */
    public static LeAudioRecord getInstance(String outputPath) throws LeRecordException {
        // While an instance exists, the outputPath of later calls is ignored.
        if (leAudioRecord == null) {
            leAudioRecord = new LeAudioRecord(outputPath);
        }
        return leAudioRecord;
    }

    /**
     * return whether the LeAudioRecoder is recording
     * 
     * @return
     */
    public static boolean isRecording() {
        // Reports whether an instance exists, not the recorder's own flag. It stays true from
        // getInstance until the stop or error callback clears the instance.
        if (leAudioRecord != null) {
            return true;
        }
        return false;
    }

    /**
     * set the output file path
     * 
     * @param outputFile
     */
    public void setOutputFile(String outputFile) {
        speexRecorder.setOutputFile(outputFile);
    }

    /**
     * start record
     */
    public void start() {
        if (!speexRecorder.isRecording()) {
            speexRecorder.setRecording(true);
        }
    }

    /**
     * return the owner this LeAudioRecord instance
     * 
     * @return
     */
    public int getOwner() {
        return owner;
    }
    
    public void setOwner(int id) {
    	// Moving ownership to a different id notifies the previous owner's observer that it was
    	// removed. Setting the same id, or setting the first owner, sends nothing.
    	if (owner != -1 && owner != id) {
    		Observer ob = getObserverById(owner);
    		if (ob != null && ob.observer != null) {
    			ob.observer.onLeAudioRecordOnserverRemoved();
    		}
    	}
    	owner = id;
    }

    /**
     * stop audio record
     */
    public void stop() {
        // After the stop or error callback, speexRecorder is null, so a late stop is ignored.
        if (speexRecorder != null) {
            speexRecorder.setRecording(false);
        }
    }

    /**
     * add LeRecordObserver
     */
    public void addLeRecordObserver(int id, LeRecordObserver ob) {
    	// should also send onLeAudioRecordOnserverRemoved
    	Observer observer = getObserverById(id);
    	// An existing entry with the same id is notified as removed, and the new entry is then
    	// appended.
    	if (observer != null) {
    		observer.observer.onLeAudioRecordOnserverRemoved();
    	}
        leRecordObservers.add(new Observer(id, ob));
    }

    /**
     * remove the LeRecordObserver
     * 
     * @param id
     */
    public void removeLeRecordObserver(int id) {
        Observer observer = getObserverById(id);
        if (observer == null) {
            return;
        }
        leRecordObservers.remove(observer);
    }

    private class RecordTimeChangeTask extends TimerTask {

        @Override
        public void run() {
            if (leRecordObservers == null) {
                return;
            }
            
            // The count is incremented before observers are notified. The first tick fires at once
            // and reports 1000 ms, the second reports 2000 ms.
            recordTotalTime ++;
            
            for (int i = 0; i < leRecordObservers.size(); i++) {
                leRecordObservers.get(i).observer.onLeAudioRecordTimeChange(recordTotalTime * 1000);
            }
        }
    }

    /**
     * Observer interface
     */
    public interface LeRecordObserver {

        /**
         * notify the observer record start
         */
        public void onLeAudioRecordStart();
        
        public void onLeAudioRecordOnserverRemoved();

        /**
         * notify the observer record error
         * 
         * @param exception
         */
        public void onLeAudioRecordError(LeRecordException exception);

        /**
         * notify the volume has changed
         * 
         * @param volumeDB
         */
        public void onVolumeUpdate(int volumeDB);

        /**
         * notify the observer record time has changed
         * 
         * @param time
         */
        public void onLeAudioRecordTimeChange(long time);

        /**
         * notify the observer record stopped
         * 
         * @param time
         */
        public void onLeAudioRecordStop(int time, boolean isExist, File file);
    }

    private ArrayList<Observer> leRecordObservers = new ArrayList<LeAudioRecord.Observer>();

    class Observer {
        /**
         * status holds the observer id passed to addLeRecordObserver.
         */
        Observer(int status, LeRecordObserver observer2) {
            this.status = status;
            observer = observer2;
        }

        /**
         * Observer object
         */
        public LeRecordObserver observer;

        /**
         * Observer id
         */
        public int status;
    }

    @Override
    public void onSpeexRecordStop(int time, File saveFile) {
        // Cancelling ends the tick reports. A cancelled Timer cannot be scheduled again, so each
        // recording needs a new instance.
        mTimer.cancel();
        speexRecorder = null;

        recordTotalTime = 0;

        if (leRecordObservers != null) {
            for (int i = 0; i < leRecordObservers.size(); i++) {
                // The time is multiplied by 1000, like the tick reports, so 5 becomes 5000. Only
                // the entry whose id equals owner receives true.
                if (leRecordObservers.get(i).status == owner) {
                    leRecordObservers.get(i).observer.onLeAudioRecordStop(time * 1000, true, saveFile);
                } else
                    leRecordObservers.get(i).observer.onLeAudioRecordStop(time * 1000, false, saveFile);
            }
            // All observers are dropped once the stop is reported, so they must register again
            // with the next instance.
            leRecordObservers.clear();
        }
        leAudioRecord = null;
    }

    @Override
    public void onSpeexRecordStart() {
        recordTotalTime = 0;
        
        // A delay of 0 and a period of 1000 ms give an immediate first tick, then one tick per
        // second.
        mTimer.scheduleAtFixedRate(new RecordTimeChangeTask(), 0, 1000);
        
        if (leRecordObservers == null) {
            return;
        }
        for (int i = 0; i < leRecordObservers.size(); i++) {
            leRecordObservers.get(i).observer.onLeAudioRecordStart();
        }
    }

    /**
     * Searches in order and returns the first entry with the given id, or null.
     */
    private Observer getObserverById(int id) {
        for (int i = 0; i < leRecordObservers.size(); i++) {
            Observer observer = leRecordObservers.get(i);
            if (observer.status == id)
                return observer;
        }
        return null;
    }

    @Override
    public void onSpeexRecordError(LeRecordException exception) {
        // The instance is abandoned after cancelling mTimer, and the observers are not cleared
        // after being notified.
        mTimer.cancel();
        speexRecorder = null;
        leAudioRecord = null;
        // After an error, no observer counts as owner.
        owner = -1;
        if (leRecordObservers == null) {
            return;
        }
        for (int i = 0; i < leRecordObservers.size(); i++) {
            leRecordObservers.get(i).observer.onLeAudioRecordError(exception);
        }
    }

    @Override
    public void onVolumeUpdate(int volume) {
        if (leRecordObservers == null) {
            return;
        }
        // Volume values are passed unchanged to every registered observer.
        for (int i = 0; i < leRecordObservers.size(); i++) {
            leRecordObservers.get(i).observer.onVolumeUpdate(volume);
        }
    }
}
