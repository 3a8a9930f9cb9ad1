package RenriTix;

/**
 * A reply that carries only the return code and message.
 */
public class Common extends BaseBeen {
}
