/*
 * Drives a payment screen by turning view events and async service results into actions passed to
 * dispatch, and by pushing each PaymentState it receives in render back onto the view. loadData
 * starts the flow: it fetches saved cards and banks when feature id 1 is present, and always
 * fetches PAN data followed by a details token. render also starts work. A payment status of 1 or
 * 6 calls pay, which validates, encrypts and submits a card or wallet payment. A set requestOtp
 * flag calls requestPublicKey, which fetches a key and IV and then sends an OTP request through
 * sendPanRequest. The card list in state and the selected position select the card in every step,
 * and a one-card list always uses index 0.
 */
package com.prisalin.sdk.android.view.payment;

import c20.PaymentView;

import com.prisalin.sdk.android.domain.model.Card;
import com.prisalin.sdk.android.domain.model.ResponseFeatureDomain;
import com.prisalin.sdk.android.domain.model.UserCard;
import com.prisalin.sdk.android.domain.model.ValidationType;
import com.prisalin.sdk.android.domain.model.harim.otp.PanDtoDomain;
import com.prisalin.sdk.android.util.InvalidPublicKeyException;

import g20.TokenService;
import g20.KeyService;
import g20.PanService;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import n20.BasePresenter;
import n20.StateValue;

import v20.BanksLoadedAction;
import v20.CardsErrorAction;
import v20.CardsLoadedAction;
import v20.CountdownAction;
import v20.CryptoErrorAction;
import v20.CvvAttemptAction;
import v20.DetailsLoadedAction;
import v20.EmptyAction;
import v20.ErrorAction;
import v20.FeaturesAction;
import v20.FeaturesListAction;
import v20.LayoutStateAction;
import v20.LoadPaymentAction;
import v20.LoadingAction;
import v20.MessageAction;
import v20.PanChangedAction;
import v20.PanDataLoadedAction;
import v20.PasswordLayoutAction;
import v20.PaymentDataState;
import v20.PaymentResultAction;
import v20.PaymentState;
import v20.PaymentViewState;
import v20.ReadyAction;
import v20.ResendAvailableAction;
import v20.RetryAction;
import v20.RetryPaymentAction;
import v20.ValidationErrorAction;

public class PresenterPayment extends BasePresenter<t20.PaymentScreen, PaymentState> {

    /**
     * Encrypts character arrays with a public key string: the full PAN in pay and sendPanRequest,
     * and the PIN/CVV in startPayment.
     */
    private final m20.Encryptor encryptor;

    /**
     * Executed once per loadPanData call with a PanDataRequest; its response feeds
     * PanDataLoadedAction and then loadDetails.
     */
    private final PanService panService;

    /**
     * Exchanges the session id and the PAN-data token for a string that DetailsLoadedAction
     * carries.
     */
    private final TokenService tokenService;

    /**
     * Executed with the session id; its result is read as a bank list and dispatched as
     * BanksLoadedAction, which validatePan later matches BINs against.
     */
    private final c20.CardListService cardListService;

    /**
     * Submits final payment requests for both the card path (startPayment) and the wallet path
     * (startWalletPayment).
     */
    private final KeyService keyService;

    /**
     * Sends the OTP request built in sendPanRequest; success moves the card's password layout to
     * TIMER.
     */
    private final d20.PaymentService paymentService;

    /**
     * Returns the public key and IV that sendPanRequest uses, fetched fresh for each OTP request
     * rather than read from state.
     */
    private final d20.PublicKeyService publicKeyService;

    /**
     * Characters accepted as digits by validatePinAndCvv; the check is a membership scan, so the
     * order here does not matter.
     */
    private char[] digits = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};

    /**
     * Distinct from the inherited view: executed with the session id, its result supplies the card
     * list for CardsLoadedAction.
     */
    private final PaymentView paymentView;


    /**
     * Only stores the collaborators; nothing is called until loadData or an event method runs.
     */
    public PresenterPayment(PaymentView paymentView, TokenService tokenService, PanService panService, m20.Encryptor encryptor, c20.CardListService cardListService, KeyService keyService, d20.PaymentService paymentService, d20.PublicKeyService publicKeyService) {
        this.paymentView = paymentView;
        this.tokenService = tokenService;
        this.panService = panService;
        this.encryptor = encryptor;
        this.cardListService = cardListService;
        this.keyService = keyService;
        this.paymentService = paymentService;
        this.publicKeyService = publicKeyService;
    }

    @Override
    protected PaymentState createInitialState() {
        // Positional state: the lists start empty and the wallet state starts NOT_AVAILABLE with
        // the password layout at DEFAULT, so render's card helpers must cope with an empty list on
        // the first pass.
        PaymentViewState viewState = new PaymentViewState(-1, new StateValue<>(4, 4), false, new StateValue<>(false, false)
                , true, true, new StateValue<>(null, null), view.getPaymentConfig(), new StateValue<>(new ArrayList<>(), new ArrayList<>()), true
                , WalletState.NOT_AVAILABLE, new StateValue<>(false, false),
                new ArrayList<>(), new StateValue<>(-1, -1), false, new StateValue<>(false, false),
                DynamicPasswordLayout.LayoutState.DEFAULT, new StateValue<>(false, false), new StateValue<>("", ""));
        // Seeds the data state with empty strings, empty lists and a LinkedHashMap, so string
        // fields can be compared and measured without null checks.
        PaymentDataState dataState = new PaymentDataState("",
                new ArrayList<>()
                , new StateValue<>(null, null), 0 ,
                new StateValue<>(3, 3), new StateValue<>(0, 0), null, null,
                "", "", new ArrayList<>(), 0, new LinkedHashMap<>(), 0, "", "", "", "", 2, "", "", -1, false,"","","","",0,"",-1,new StateValue<>("",""));
        return new PaymentState(viewState, dataState);
    }

    @Override
    public void render(PaymentState newState) {
        String merchantName = newState.getData().getMerchantName().getValue();
        if (merchantName != "") {
            view.setMerchantName(merchantName);
        }

        // Only display modes 1 and 2 refresh the card list and reselect the current position; any
        // other value leaves the list as it is.
        Integer cardDisplay = newState.getData().getCardDisplay().getValue();

        if (cardDisplay == 1 || cardDisplay == 2) {
            view.showCards(newState.getData().getCards());
            view.selectCard(newState.getViewState().getSelectedPosition());
        }

        // Sets the PAN text only when it differs from what the view already shows, so the field is
        // not rewritten with its own contents on every render.
        if (!view.getPanText().equals(newState.getData().getPan())) {
            view.setPanText(newState.getData().getPan());
        }

        // Pay-button rules: a wallet needs amount <= balance (amount 5000, balance 4000 gives
        // disabled); IPG is always enabled. Any other card is disabled while loading or paying,
        // with an incomplete new-card PAN, or with a missing expiry. The || order matters: with
        // several cards and no selection, isNewCardIncomplete returns true before isPanInfoValid
        // could index position -1.
        if (isWalletSelected(newState)) {
            view.setPayButtonEnabled(hasEnoughBalance(newState));
        } else if (isIpg(newState.getViewState().getSelectedPosition(), newState.getData().getCards())) {
            view.setPayButtonEnabled(true);
        } else {
            if (newState.getViewState().isLoading() || newState.getViewState().isPaying() || isNewCardIncomplete(newState) || !isPanInfoValid(newState)) {
                view.setPayButtonEnabled(false);
            } else {
                view.setPayButtonEnabled(true);
            }
        }

        // Focus moves only when the flag is set and the selected entry is the new-card row.
        if (newState.getViewState().getFocusNewCard().getValue() && isNewCard(newState.getViewState().getSelectedPosition(), newState.getData().getCards())) {
            view.focusNewCard();
        }

        // Three layouts. A new card gets everything editable. IPG hides card info, PIN and CVV and
        // shows IPG info. A saved card or wallet keeps PIN/CVV/expiry visible but locks PAN and
        // expiry, and only a wallet hides card info.
        if (isNewCard(newState.getViewState().getSelectedPosition(), newState.getData().getCards())) {
            view.setCardInfoVisible(true);
            view.setPanInputEnabled(true);
            view.setExpireDateEditable(true);
            view.showPinLayout();
            view.showCvvLayout();
            view.showExpireDateLayout();
        } else if (isIpg(newState.getViewState().getSelectedPosition(), newState.getData().getCards())) {
            view.setCardInfoVisible(false);
            view.hidePinLayout();
            view.hideCvvLayout();
            view.showIpgInfo(newState.getViewState().getIpgInfo());
        } else {
            if (isWalletSelected(newState)) {
                view.setCardInfoVisible(false);
            } else {
                view.setCardInfoVisible(true);
            }
            view.setPanInputEnabled(false);
            view.setExpireDateEditable(false);
            view.showPinLayout();
            view.showCvvLayout();
            view.showExpireDateLayout();
        }
        // Status 1 shows the tokenization view with the current error; status 2 restores every
        // control. The same status gates error display further down.
        Integer cardTokenizationStatus = newState.getData().getTokenizationStatus().getValue();

        if (cardTokenizationStatus == 1) {
            this.view.showTokenization(newState.getData(), newState.getData().getError().getValue());
        } else if (cardTokenizationStatus == 2) {
            view.showProgress(false);
            view.setPayButtonEnabled(true);
            view.setInputsEnabled(true);
            view.setCardListEnabled(true);
            view.setCancelEnabled(true);
        }

        // A zero or negative amount hides the amount field instead of showing 0.
        if (newState.getData().getAmount() > 0) {
            view.setAmountVisible(true);
            view.showAmount(newState.getData().getAmount());
        } else {
            view.setAmountVisible(false);
        }

        Integer sharedPinResult = newState.getViewState().getResultStatus().getValue();
        Integer otpState = newState.getViewState().getPaymentStatus().getValue();
        // a result status takes precedence over the payment status
        if (sharedPinResult > 0) {
            // Codes 1 to 3 map to balance, blocked and failed screens. Any other positive code
            // shows nothing but still suppresses the payment-status branches below.
            switch (sharedPinResult) {
                case 1:
                    view.showNotEnoughBalance();
                    break;
                case 2:
                    view.showBlocked();
                    break;
                case 3:
                    view.showFailed();
                    break;
                default:
                    break;
            }
        } else if (otpState == 1) {
            view.showProgress(true);
            view.setInputsEnabled(false);
            view.setCancelEnabled(false);
            view.setCardListEnabled(false);
            view.hideKeyboard();
            pay(newState);
        } else if (otpState == 2) {
            view.showProgress(false);
            view.setInputsEnabled(true);
            view.setCancelEnabled(true);
            view.setCardListEnabled(true);
        } else if (otpState == 3) {
            view.showSuccess(newState.getData().getBalance());
        } else if (otpState == 5) {
            view.showErrorText(view.getErrorText(2));
            view.showSpecialError();
        } else if (otpState == 6) {
            view.showProgress(true);
            view.setInputsEnabled(false);
            view.setCancelEnabled(false);
            view.setCardListEnabled(false);
            view.hideKeyboard();
            pay(newState);
        }

        // The expiry inputs are rewritten only when the change flag is set, while the summary line
        // below follows the current month and year every time.
        if (newState.getViewState().getExpireDateChanged().getValue()) {
            view.setExpireDate(newState.getData().getExpireYear(), newState.getData().getExpireMonth());
        }

        // Both month and year must be non-empty to show the expiry; one missing part clears it.
        if (!newState.getData().getExpireMonth().equals("") && !newState.getData().getExpireYear().equals("")) {
            view.showExpireDate(newState.getData().getExpireYear(), newState.getData().getExpireMonth());
        } else {
            view.clearExpireDate();
        }

        if (newState.getViewState().getResultInfo().isChanged()) {
            view.showResultInfo(newState.getViewState().getResultInfo().getValue());
        }

        // Errors appear only when the error value changed and tokenization status is above 1. A
        // BLOCKER error returns early, so feature items, the close button, the password layout and
        // any OTP request are skipped for this render.
        if (newState.getData().getError().isChanged() && cardTokenizationStatus > 1) {
            s10.DomainError error = newState.getData().getError().getValue();

            if (error.getLevel().equals("BLOCKER")) {
                view.showBlockerError(error);
                return;
            } else {
                view.showError(error);
            }
        }

        List<a20.FeatureItem> featureDomains = newState.getViewState().getFeatureItems().getValue();

        // An empty feature list leaves whatever items the view already shows.
        if (featureDomains.size() > 0) {
            view.showFeatureItems(featureDomains);
        }

        view.setCloseEnabled(!newState.getViewState().isBusy());
        // This uses the data card position, not the selected position, to pick whose password
        // layout changes; TIMER also starts that card's countdown.
        if (newState.getViewState().getLayoutStateChanged().getValue() && newState.getData().getCards().size() > 0) {

            switch (newState.getData().getCards().get(newState.getData().getCardPosition()).getLayoutState()) {
                case LOADING:
                    view.showPasswordLoading();
                    break;
                case TIMER:
                    view.showPasswordTimer();
                    view.startCountdown(newState.getData().getCards().get(newState.getData().getCardPosition()));
                    break;
                case DEFAULT:
                    view.showPasswordDefault();
                    break;
            }
        }

        // Starts the public-key and OTP chain; like the payment status, every render with this
        // flag still set starts another request.
        if (newState.getViewState().getRequestOtp().getValue()) {
            requestPublicKey(newState, view.getSdkVersion(), view.getSessionId(), newState.getData().getCardPosition());
        }
    }

    @Override
    public void loadData() {

        // Without a session id nothing is loaded at all, not even PAN data.
        final String sessionId = view.getSessionId();
        if (sessionId == null) return;

        final List<Integer> featureIds = this.view.getFeatureIds();

        // Read once here and captured by the card callback, so the rate used is the one present
        // when loading began.
        final int rialToRiyal = view.getRialToRiyal();

        // Feature id 1 loads saved cards and banks concurrently; their results can arrive in
        // either order.
        if (featureIds.contains(1)) {

            ((r10.UseCaseCall) paymentView.execute(sessionId)).enqueue(new r10.ResultCallback<v10.CardsResponse>() {

                @Override
                public void onError(s10.DomainError throwable) {
                    // A result arriving after the view detaches is dropped instead of dispatched.
                    if (!isAttached()) return;
                    dispatch(new CardsErrorAction(throwable, view.getPaymentConfig()));

                }

                @Override
                public void onResult(v10.CardsResponse result) {
                    if (!isAttached()) return;
                    dispatch(new CardsLoadedAction(result.getCards(), view.getPaymentConfig(), rialToRiyal));
                }
            });

            ((r10.UseCaseCall) cardListService.execute(sessionId)).enqueue(new r10.ResultCallback<u10.BankListResponse>() {
                // A failed bank load dispatches nothing, so no bank list is delivered for PAN
                // validation.
                @Override
                public void onError(s10.DomainError throwable) {

                }

                @Override
                public void onResult(u10.BankListResponse result) {
                    dispatch(new BanksLoadedAction(result.getBanks()));
                }
            });
        }

        // Feature ids 3 and 0 become the in-app and wallet flags passed along to
        // PanDataLoadedAction.
        loadPanData(sessionId, featureIds.contains(3), featureIds.contains(0));
    }

    private void pay(final PaymentState newState) {
        if (!isAttached()) return;
        // The session id doubles as the invoice number for every payment request.
        final String invoiceNumber = view.getSessionId();

        // Year comes first: year "27" and month "08" give "27/08".
        final String expireDate = String.format("%s/%s",
                newState.getData().getExpireYear(),
                newState.getData().getExpireMonth());

        // 1 is a new card, 2 a saved card, and 3 anything else.
        int panType = getPanTypeCode(newState);

        final String paymentMethod = getPaymentMethod(newState);

        // Wallet payments skip validation and encryption entirely and send a token type of 0.
        if (paymentMethod.equals("wallet")) {
            startWalletPayment(invoiceNumber, newState, 0);
            return;
        }
        // The validators dispatch their own specific error; this only turns off the loading state.
        if (!validateCard(panType, newState, paymentMethod)) {
            dispatch(new LoadingAction(false));
            return;
        }
        // Read before the try block; it is encrypted later inside startPayment, whose exceptions
        // land in the catches below.
        final char[] pinCvv = view.getPinCvv();

        try {
            String binNumber, pan, expiryDate, traceNumber;

            // New card: the full PAN must be at least 16 characters. Only the first six and
            // characters 12 to 15 go in clear, so "1234567812345678" gives BIN "123456" and
            // "5678". The full PAN travels only encrypted with the state's public key.
            if (panType == 1) {
                if (newState.getData().getPan().length() < 16) {
                    dispatch(new LoadingAction(false));
                    return;
                }
                pan = newState.getData().getPan().substring(12, 16);
                binNumber = newState.getData().getPan().substring(0, 6);
                expiryDate = expireDate;
                traceNumber = encryptor.encrypt(newState.getData().getPublicKey(), view.getPanChars());
            } else if (panType == 2) {
                pan = ((UserCard) newState.getData().getCards().get(newState.getViewState().getSelectedPosition())).getLastFourDigits();
                binNumber = ((UserCard) newState.getData().getCards().get(newState.getViewState().getSelectedPosition())).getBin();
                traceNumber = ((UserCard) newState.getData().getCards().get(newState.getViewState().getSelectedPosition())).getPanIndex();
                expiryDate = ((UserCard) newState.getData().getCards().get(newState.getViewState().getSelectedPosition())).getExpireDate();
            } else {
                return;
            }

            int cardPosition = newState.getViewState().getSelectedPosition();
            List<Card> cardList = newState.getData().getCards();
            int cardType;
            if (cardList == null || cardList.size() == 0) {
                return;
            }
            // A single-card list always uses index 0, matching how getPanTypeCode chose the pan
            // type.
            Card card = cardList.get(cardList.size() == 1 ? 0 : cardPosition);

            // Only NEW and USER cards get past the pan-type check, so in practice this resolves to
            // token type 1.
            if (card.getCardType() == Card.CardType.NEW) {
                cardType = 1;
            } else if (card.getCardType() == Card.CardType.IPG) {
                cardType = 2;
            } else if (card.getCardType() == Card.CardType.WALLET) {
                cardType = 0;
            } else if (card.getCardType() == Card.CardType.USER) {
                cardType = 1;
            } else {
                cardType = -1;
            }
            startPayment(invoiceNumber, newState, binNumber, expiryDate, pan, panType, traceNumber, pinCvv, paymentMethod, cardType);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            dispatch(new CryptoErrorAction(view.getNoSuchAlgorithmMessage(), e));
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            dispatch(new CryptoErrorAction(view.getInvalidKeySpecMessage(), e));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            dispatch(new CryptoErrorAction(view.getInvalidKeyMessage(), e));
        } catch (BadPaddingException e) {
            e.printStackTrace();
            dispatch(new CryptoErrorAction(view.getBadPaddingMessage(), e));
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            dispatch(new CryptoErrorAction(view.getIllegalBlockSizeMessage(), e));
        } catch (InvalidPublicKeyException e) {
            e.printStackTrace();
            dispatch(new CryptoErrorAction(view.getInvalidPublicKeyMessage(), e));
        }
    }

    private void loadDetails(final a20.PanDataResponse panDataResponse) {
        // Details are only fetched after PAN data arrives, because the token comes from that
        // response.
        if (!isAttached()) return;

        // A null token is reported as a default error, while an empty token ends the chain
        // silently.
        if (panDataResponse.getToken() == null) {
            dispatch(new ErrorAction(s10.DomainError.createDefault()));
            return;
        }

        if (panDataResponse.getToken().isEmpty()) return;
        ((r10.UseCaseCall) tokenService.execute(new u10.DetailsRequest(view.getSessionId(), panDataResponse.getToken()))).enqueue(new r10.ResultCallback<String>() {
            @Override
            public void onError(s10.DomainError throwable) {
                dispatch(new ErrorAction(throwable));
            }

            @Override
            public void onResult(String result) {
                dispatch(new DetailsLoadedAction(panDataResponse.getToken(), result));
            }
        });
    }

    private void loadPanData(final String sessionId, final boolean featureInApp, final boolean featureWallet) {
        // Loading is turned on before the request; 150 is passed through to the view unchanged.
        dispatch(new LoadingAction(true));
        ((r10.UseCaseCall) panService.execute(new a20.PanDataRequest(sessionId, view.getRequestInfo(sessionId, 150)))).enqueue(new r10.ResultCallback<a20.PanDataResponse>() {
            @Override
            public void onError(s10.DomainError throwable) {
                dispatch(new ErrorAction(throwable));
            }

            @Override
            public void onResult(a20.PanDataResponse result) {
                // PAN data is dispatched before loadDetails runs, so the details request follows
                // the state update.
                dispatch(new PanDataLoadedAction((result.getCards()), result.getWallet(), result.getMerchant(), featureInApp, featureWallet, result.getFeatures()));
                loadDetails(result);
            }
        });
    }

    /**
     * Maps the chosen card to a method string: NEW and USER give "card", WALLET gives "wallet",
     * and IPG or an empty list give "".
     */
    private String getPaymentMethod(PaymentState newState) {
        Card.CardType cardType = null;
        if (newState.getData().getCards().size() == 1) {
            cardType = newState.getData().getCards().get(0).getCardType();
        } else if (newState.getData().getCards().size() > 1) {
            cardType = newState.getData().getCards().get(newState.getViewState().getSelectedPosition()).getCardType();
        }

        if (cardType == null) {
            return "";
        }
        if (cardType == Card.CardType.NEW) {
            return "card";
        }
        if (cardType == Card.CardType.USER) {
            return "card";
        }
        if (cardType == Card.CardType.WALLET) return "wallet";
        else return "";
    }

    /**
     * Unlike getPaymentMethod there is no empty-list branch, so callers need at least one card or
     * a valid selected position.
     */
    private int getPanTypeCode(final PaymentState newState) {
        Card.CardType cardType;
        if (newState.getData().getCards().size() == 1) {
            cardType = newState.getData().getCards().get(0).getCardType();
        } else {
            cardType = newState.getData().getCards().get(newState.getViewState().getSelectedPosition()).getCardType();
        }
        if (cardType == Card.CardType.NEW) {
            return 1;
        }
        if (cardType == Card.CardType.USER) {
            return 2;
        }
        return 3;
    }

    /**
     * Builds and sends the OTP request for the card whose password layout is at cardPosition.
     */
    private void sendPanRequest(final PaymentState newState, final Integer sdkVersion, final String invoiceNumber
            , final String publicKey, final String iv, final int cardPosition)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, InvalidPublicKeyException {
        // Expiry stays null unless both parts are present; for a saved card it is replaced by the
        // card's own expiry.
        String expireDate = null;
        if (!newState.getData().getExpireYear().isEmpty() && !newState.getData().getExpireMonth().isEmpty()) {
            expireDate = String.format("%s/%s",
                    newState.getData().getExpireYear(),
                    newState.getData().getExpireMonth());
        }
        String traceNumber = "";
        final PanDtoDomain.PanTypeEnum panTypeEnum = PanDtoDomain.PanTypeEnum.panTypeOf(getPanTypeCode(newState));
        // An encrypted PAN needs at least 16 characters; otherwise the layout resets and no
        // request is sent. Encryption uses the freshly fetched key, not the one in state.
        if (panTypeEnum == PanDtoDomain.PanTypeEnum.ENCRYPTED) {
            if (newState.getData().getPan().length() < 16) {
                dispatch(new PasswordLayoutAction(DynamicPasswordLayout.LayoutState.DEFAULT, cardPosition));
                return;
            }
            traceNumber = encryptor.encrypt(publicKey, view.getPanChars());
        } else if (panTypeEnum == PanDtoDomain.PanTypeEnum.INDEX) {
            traceNumber = ((UserCard) newState.getData().getCards().get(newState.getViewState().getSelectedPosition())).getPanIndex();
            expireDate = ((UserCard) newState.getData().getCards().get(newState.getViewState().getSelectedPosition())).getExpireDate();
        }

        ((r10.UseCaseCall) paymentService.execute(new x10.OtpRequest(newState.getData().getAmount(), iv, new PanDtoDomain(expireDate, panTypeEnum, traceNumber),
                sdkVersion, invoiceNumber))).enqueue(new r10.ResultCallback<x10.OtpResponse>() {
            // A failure resets the password layout, reports the error and disables the pay button.
            @Override
            public void onError(s10.DomainError throwable) {
                dispatch(new PasswordLayoutAction(DynamicPasswordLayout.LayoutState.DEFAULT, cardPosition));
                dispatch(new ErrorAction(throwable));
                if (view != null) {
                    view.setPayButtonEnabled(false);
                }
            }

            // Success switches the layout to TIMER and starts the countdown for the card at
            // cardPosition.
            @Override
            public void onResult(x10.OtpResponse result) {
                dispatch(new PasswordLayoutAction(DynamicPasswordLayout.LayoutState.TIMER, cardPosition));
                if (view != null) {
                    view.startCountdown(newState.getData().getCards().get(cardPosition));
                }
            }
        });
    }

    private void requestPublicKey(final PaymentState newState, final Integer sdkVersion, final String invoiceNumber
            , final int cardPosition) {

        // Picks the card type the same way as getPanTypeCode; index 0 when there is exactly one
        // card.
        Card.CardType cardType = null;

        if (newState.getData().getCards().size() == 1) {
            cardType = newState.getData().getCards().get(0).getCardType();
        } else {
            cardType = newState.getData().getCards().get(newState.getViewState().getSelectedPosition()).getCardType();
        }

        // A new card with no PAN typed yet resets the layout without making any network call.
        if (cardType == Card.CardType.NEW) {
            if (newState.getData().getPan().isEmpty()) {
                dispatch(new PasswordLayoutAction(DynamicPasswordLayout.LayoutState.DEFAULT, cardPosition));
                return;
            }
        }

        ((r10.UseCaseCall) publicKeyService.execute(invoiceNumber)).enqueue(new r10.ResultCallback<w10.PublicKeyResponse>() {
            @Override
            public void onResult(w10.PublicKeyResponse result) {
                // Encryption failures here are printed, then the layout is reset and an error is dispatched.
                try {
                    sendPanRequest(newState, sdkVersion, invoiceNumber, result.getPublicKey(), result.getIv(), cardPosition);
                } catch (InvalidKeySpecException e) {
                    e.printStackTrace();
                    onPanRequestFailed(cardPosition);
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                    onPanRequestFailed(cardPosition);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    onPanRequestFailed(cardPosition);
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                    onPanRequestFailed(cardPosition);
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                    onPanRequestFailed(cardPosition);
                } catch (InvalidPublicKeyException e) {
                    e.printStackTrace();
                    onPanRequestFailed(cardPosition);
                }
            }

            @Override
            public void onError(s10.DomainError throwable) {
                dispatch(new PasswordLayoutAction(DynamicPasswordLayout.LayoutState.DEFAULT, cardPosition));
                dispatch(new ErrorAction(throwable));
            }
        });
    }

    /**
     * Shared by every crypto failure in requestPublicKey: it resets the card's password layout and
     * reports a default error.
     */
    private void onPanRequestFailed(int cardPosition) {
        dispatch(new PasswordLayoutAction(DynamicPasswordLayout.LayoutState.DEFAULT, cardPosition));
        dispatch(new ErrorAction(s10.DomainError.createDefault()));
    }

    /**
     * A new card needs both typed expiry parts. Any other card is read as a saved card, and its
     * stored expiry must be non-null and non-empty.
     */
    private boolean isPanInfoValid(PaymentState newState) {
        if (isNewCard(newState.getViewState().getSelectedPosition(), newState.getData().getCards())) {
            if (newState.getData().getExpireYear().equals("") || newState.getData().getExpireMonth().equals("")) {
                return false;
            } else {
                return true;
            }
        } else {
            String expireDate = ((UserCard) newState.getData().getCards().get(newState.getViewState().getSelectedPosition())).getExpireDate();
            if (expireDate == null || expireDate.equals("")) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * With one card the selection is ignored; otherwise a position of -1 means no IPG. A list
     * [IPG] with position -1 returns true.
     */
    private boolean isIpg(int cardPosition, List<Card> cardList) {
        if (cardList.size() == 1 && cardList.get(0).getCardType() == Card.CardType.IPG) {
            return true;
        } else return cardPosition > -1 && cardList.get(cardPosition).getCardType() == Card.CardType.IPG;
    }

    /**
     * Same rule for the new-card row: [NEW] with position -1 is true, and [USER, NEW] with
     * position -1 is false.
     */
    private boolean isNewCard(int cardPosition, List<Card> cardList) {
        if (cardList.size() == 1 && cardList.get(0).getCardType() == Card.CardType.NEW) {
            return true;
        } else return cardPosition > -1 && cardList.get(cardPosition).getCardType() == Card.CardType.NEW;
    }

    /**
     * A one-card list, or a selected new card, is incomplete below 16 PAN characters: a
     * 12-character PAN returns true. No selection among several cards also counts as incomplete.
     */
    private boolean isNewCardIncomplete(PaymentState newState) {
        if (newState.getData().getCards().size() == 1) {
            return newState.getData().getPan().length() < 16;
        }
        if (newState.getViewState().getSelectedPosition() < 0) {
            return true;
        }
        if (isNewCard(newState.getViewState().getSelectedPosition(), newState.getData().getCards())) {
            return newState.getData().getPan().length() < 16;
        }
        return false;
    }

    /**
     * The size check keeps an empty list from being indexed when a position is set.
     */
    private boolean isWalletSelected(PaymentState newState) {
        if (newState.getData().getCards().size() == 1) {
            if (newState.getData().getCards().get(0).getCardType() == Card.CardType.WALLET) {
                return true;
            } else {
                return false;
            }
        } else return newState.getViewState().getSelectedPosition() > -1 && newState.getData().getCards().size() > 0 && newState.getData().getCards().get(newState.getViewState().getSelectedPosition()).getCardType() == Card.CardType.WALLET;
    }

    /**
     * Equal values pass: amount 1000 with balance 1000 allows payment.
     */
    private boolean hasEnoughBalance(PaymentState newState) {
        return newState.getData().getAmount() <= newState.getData().getBalance();
    }

    /**
     * Encrypts the PIN/CVV with the state's public key and sends it with the card data. A result
     * becomes PaymentResultAction and a failure becomes ErrorAction.
     */
    private void startPayment(String invoiceNumber, final PaymentState newState, String binNumber,
                              String expireDate, String pan, int panType, String traceNumber, char[] pinCvv, String paymentMethod,
                              int cardTokenType)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, InvalidPublicKeyException {
        ((r10.UseCaseCall) keyService.execute(new a20.PaymentRequest(invoiceNumber, newState.getData().getPaymentId(),
                new a20.CardData(binNumber, expireDate, pan, panType, traceNumber),
                encryptor.encrypt(newState.getData().getPublicKey(), pinCvv), paymentMethod, view.getPaymentInfo(invoiceNumber, cardTokenType)))).enqueue(new r10.ResultCallback<a20.PaymentResponse>() {
            @Override
            public void onError(s10.DomainError throwable) {
                dispatch(new ErrorAction(throwable));
            }

            @Override
            public void onResult(a20.PaymentResponse result) {
                dispatch(new PaymentResultAction(result));
            }
        });
    }


    /**
     * Sends null card data, an empty encrypted field and the method "wallet"; responses are
     * dispatched exactly as in startPayment.
     */
    private void startWalletPayment(String invoiceNumber, final PaymentState newState,
                                    int cardTokenType) {
        ((r10.UseCaseCall) keyService.execute(new a20.PaymentRequest(invoiceNumber, newState.getData().getPaymentId(),
                null, "",
                "wallet", view.getPaymentInfo(invoiceNumber, cardTokenType)))).enqueue(new r10.ResultCallback<a20.PaymentResponse>() {
            @Override
            public void onError(s10.DomainError throwable) {
                dispatch(new ErrorAction(throwable));
            }

            @Override
            public void onResult(a20.PaymentResponse result) {
                dispatch(new PaymentResultAction(result));
            }
        });
    }

    /**
     * Checks in order: PAN length, BIN membership, CVV length 3 to 4, then PIN length at least 3.
     * The first failure dispatches its validation type and stops.
     */
    private boolean validatePan(final String pan, final List<u10.Bank> bankList) {
        if (pan.length() < 16) {
            dispatch(new ValidationErrorAction(ValidationType.PAN));
            return false;
        }
        // the first six digits must match a known bank prefix
        String bin = pan.substring(0, 6);
        boolean panValid = false;
        // Every bank and prefix is scanned even after a match. An empty bank list makes every PAN
        // fail with PAN_NOT_VALID.
        for (u10.Bank bank : bankList) {
            for (String prefix : bank.getBins()) {
                if (prefix.equals(bin))
                    panValid = true;
            }
        }
        if (!panValid) {
            dispatch(new ValidationErrorAction(ValidationType.PAN_NOT_VALID));
            return false;
        }

        if (view.getCvv().length < 3 || view.getCvv().length > 4) {
            dispatch(new ValidationErrorAction(ValidationType.CVV));
            return false;
        }
        if (view.getPin().length < 3) {
            dispatch(new ValidationErrorAction(ValidationType.PIN));
            return false;
        }

        return true;
    }

    /**
     * Length checks come before digit checks, so CVV "12" reports a CVV error before PIN content
     * is looked at. PIN length has no upper bound here.
     */
    private boolean validatePinAndCvv() {
        char[] cvv = view.getCvv();

        if (cvv.length < 3 || cvv.length > 4) {
            dispatch(new ValidationErrorAction(ValidationType.CVV));
            return false;
        }

        if (view.getPin().length < 3) {
            dispatch(new ValidationErrorAction(ValidationType.PIN));
            return false;
        }
        boolean cvv2Valid = true;
        // Every CVV character must appear in digits: "12a" fails on 'a' and dispatches a CVV
        // error.
        for (char d1 : cvv) {
            boolean isDigit = false;
            for (char d2 : digits) {
                if (d1 == d2) {
                    isDigit = true;
                }
            }
            if (!isDigit) {
                cvv2Valid = false;
            }
        }

        if (!cvv2Valid) {
            dispatch(new ValidationErrorAction(ValidationType.CVV));
            return false;
        }

        cvv2Valid = true;
        // Same scan for the PIN, reported as a PIN error.
        for (char d1 : view.getPin()) {
            boolean isDigit = false;
            for (char d2 : digits) {
                if (d1 == d2) {
                    isDigit = true;
                }
            }
            if (!isDigit) {
                cvv2Valid = false;
            }
        }

        if (!cvv2Valid) {
            dispatch(new ValidationErrorAction(ValidationType.PIN));
            return false;
        }
        return true;
    }

    /**
     * Non-card methods pass without checks. A new card runs full PAN validation against the loaded
     * banks, a saved card checks only PIN and CVV, and any other pan type fails.
     */
    private boolean validateCard(final int panType, final PaymentState newState, final String paymentType) {
        if (!paymentType.equals("card")) {
            return true;
        }

        if (panType == 1) {
            return validatePan(newState.getData().getPan(), newState.getData().getBanks());
        } else if (panType == 2) {
            return validatePinAndCvv();
        } else
            return false;
    }

    public void onReady() {
        dispatch(new ReadyAction());
    }

    public void onLayoutState(DynamicPasswordLayout.LayoutState layoutState) {
        dispatch(new LayoutStateAction(layoutState));
    }

    public void onReset() {
        // Position -1 resets the password layout without naming a specific card.
        dispatch(new PasswordLayoutAction(DynamicPasswordLayout.LayoutState.DEFAULT, -1));
    }

    public void onRetry() {
        dispatch(new RetryAction());
    }

    public void onRetryAction() {
        dispatch(new RetryPaymentAction());
    }

    /**
     * The view's input is formatted by PanFormatter before it enters state as the PAN.
     */
    public void onPanInput(String first6Last4) {
        String pan = m20.PanFormatter.format(first6Last4);
        dispatch(new PanChangedAction(pan));
    }

    public void onCvvAttempt(int attempt) {
        // Attempts below 5 stay allowed: 4 gives true and 5 gives false.
        dispatch(new CvvAttemptAction(attempt < 5));
    }

    public void onResendAttempt(int attempt) {
        // Resends stay available below 3 attempts: 2 gives true and 3 gives false.
        dispatch(new ResendAvailableAction(attempt < 3));
    }

    public void onCountdown(int cardPosition, Card.CountdownListener listener) {
        dispatch(new CountdownAction(cardPosition, listener));
    }

    public void onMessage(String title, String message) {
        dispatch(new MessageAction(title, message));
    }

    public void onEmpty() {
        dispatch(new EmptyAction());
    }

    public void onFeatures(List<ResponseFeatureDomain> featureDomains) {
        dispatch(new FeaturesAction(featureDomains));
    }


    public void onFeaturesList(boolean checked, boolean disPenSelected, ArrayList<ResponseFeatureDomain> featuresList) {
        dispatch(new FeaturesListAction(checked, disPenSelected, featuresList));
    }


    /**
     * Wallet availability held in the view state; it starts as NOT_AVAILABLE.
     */
    public enum WalletState {
        AVAILABLE,
        NOT_AVAILABLE,
        NOT_ENOUGH_BALANCE
    }


    public void onLoadPayment() {
        // Skipped while detached; the session id is not checked for null here, unlike in loadData.
        if (!isAttached()) return;
        final String sessionId = view.getSessionId();
        dispatch(new LoadPaymentAction(sessionId, view.getPaymentConfig()));
    }
}
