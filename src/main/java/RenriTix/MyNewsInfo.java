package RenriTix;

import java.io.Serializable;

/**
 * Declares no fields, so every instance carries no state to serialize.
 */
public class MyNewsInfo implements Serializable {

}
