/*
 * Loads audio resources into realized players, one slot per file, and plays them one clip at a
 * time: playClip stops the current clip before starting another. toggle flips the enabled flag and
 * stops playback when it turns off; while disabled, playClip does nothing. Media errors on start
 * and stop are ignored.
 */
package std;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Simple audio output support
 */
public class SoundPlayer extends Defaults{

    Player current, players[];
    MIDlet midlet;
    boolean enabled = true;

    public SoundPlayer(MIDlet midlet){
        this.midlet = midlet;
    }

    /**
     * Invoke this method into the MIDlets boot sequence (or whenever really needed)
     */
    public void load(String folder, String[] files){
        // One slot per file; a file with an unsupported extension, or whose loading throws
        // IOException or MediaException, leaves its slot null and loading goes on.
        players = new Player[files.length];

        for(int i = 0; i < files.length; i++)
            try{
                String ext = files[i].toLowerCase();
                // The extension is the text after the last dot, lower-cased, so "Theme.MID" gives
                // "mid". A name without a dot gives the whole name.
                ext = ext.substring(files[i].lastIndexOf('.') +1);
                // The folder and file name are joined as they are, so folder must carry its own
                // trailing separator.
                InputStream iStream = midlet.getClass().getResourceAsStream(folder + files[i]);
                if(ext.compareTo("wav") == 0)
                    players[i] = Manager.createPlayer(iStream, "audio/x-wav");
                else if(ext.compareTo("mid") == 0 || ext.compareTo("midi") == 0)
                    players[i] = Manager.createPlayer(iStream, "audio/midi");
                else if(ext.compareTo("mp3") == 0)
                    players[i] = Manager.createPlayer(iStream, "audio/mpeg");
                else if(ext.compareTo("amr") == 0)
                    players[i] = Manager.createPlayer(iStream, "audio/amr");
                else if(iStream != null)
                    iStream.close();

                // If realize throws, the player stays in its slot unrealized and loading moves on
                // to the next file.
                if(players[i] != null)
                    players[i].realize();
            }
            catch(IOException ex){}
            catch(MediaException ex){}
    }

    public void toggle(){
        enabled = !enabled;
        if(!enabled) stopCurrent();
    }

    public void stop(){
        stopCurrent();
    }

    public void play(){
        try{
            if(current != null)
                current.start();
        }
        catch(MediaException ex){}
    }
    
    public void playClip(int i, int loops){
        if(enabled){
            stopCurrent();
            // i must name a slot that loaded, because current is used straight away.
            current = players[i];
            // A loop count of 0 becomes -1, which in MMAPI means loop without end; 1 plays once.
            if(loops == 0) loops = -1;
            current.setLoopCount(loops);
            play();
        }
    }
    
    public void stopCurrent(){
        try{
            // stop is only called on a player in the STARTED state.
            if(current != null && current.getState() == Player.STARTED)
                current.stop();
        }
        catch(MediaException ex){}
    }
}
