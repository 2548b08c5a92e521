package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

/**
 * Receives the page's requests to play or stop a sound.
 */
public interface SoundListener {

    void stopSound();

    void playSound(String src);
}
