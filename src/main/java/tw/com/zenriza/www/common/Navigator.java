package tw.com.zenriza.www.common;

/**
 * Has no members.
 */
public final class Navigator {
}
