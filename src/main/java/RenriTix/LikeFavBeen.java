package RenriTix;

/**
 * A reply that carries only the return code and message.
 */
public class LikeFavBeen extends BaseBeen {
}
