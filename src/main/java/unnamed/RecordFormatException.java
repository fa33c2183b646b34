package unnamed;

public class RecordFormatException extends Exception
{
}
