// Stand-in for the HF (13.56 MHz) RFID reader of the PDA SDK (vendor SDK, not served). search14443Acard()
// returns the UID of the ISO 14443A card on the reader, or null. Entry point for a test or the start:
// placeCard(uid) puts a card on the reader, removeCard() takes it away.
package com.pda.hf;

public class HFReader {
    public static final int POWER_RFID = 1;

    private static byte[] cardOnReader;

    private final int port;
    private final int baudrate;
    private final int power;

    public HFReader(int port, int baudrate, int power) {
        this.port = port;
        this.baudrate = baudrate;
        this.power = power;
    }

    public static synchronized void placeCard(byte[] uid) {
        cardOnReader = uid.clone();
    }

    public static synchronized void removeCard() {
        cardOnReader = null;
    }

    /** Releases the reader's serial port and power; the stand-in holds neither. */
    public void close(int port) {
    }

    public byte[] search14443Acard() {
        synchronized (HFReader.class) {
            return cardOnReader == null ? null : cardOnReader.clone();
        }
    }
}
