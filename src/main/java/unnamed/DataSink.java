/*
 * Declares byte-array read and write calls, the write able to throw ApplicationException, plus a
 * CryptoRandom setter.
 */
package unnamed;

public interface DataSink {

    void setHandler(CryptoRandom randomizer);

    int readBytes(byte[] dst, int tmp);

    int writeBytes(byte[] callback) throws ApplicationException;
}
