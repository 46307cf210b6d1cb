/*
 * Empty holder with no members; the sibling callbacks import config.AppConstants instead.
 */
package chinatelecom.mwallet;

public final class AppConstants {
}
