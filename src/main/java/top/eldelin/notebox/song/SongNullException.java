/*
 * Checked exception that carries only a caller-supplied message.
 */
package top.eldelin.notebox.song;

public class SongNullException extends Exception{
    public SongNullException(String message){
        super(message);
    }
}
