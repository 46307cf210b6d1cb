package chinatelecom.mwallet.appservice;

/**
 * Type of CTWalletService.serviceTask, a field that nothing sets or reads.
 */
class ServiceTask {
}
