package com.prisalin.backend

/** Every part's routes, one line a part (each list lives in that part's own file). */
val allRoutes: List<List<Route>> = listOf(
    startRoutes, // P1 start: app config and update check
    homeRoutes, // home: mini apps, banners, cards, in-app messages, festival, pay club, referral, cash-back
    cardRoutes, // P4 cards: cards, banks, card-to-card transfer with one-time code
    loginRoutes, // login and PIN: one-time code, activation, PIN, token refresh, signed-in devices
    billRoutes, // P6 bills and top-up: bill types, inquiry and payment by bill id and pay id, mobile bills, top-up
    vehicleRoutes, // P7 vehicles: toll plates, each plate's tolls computed from its number, payoff from the wallet, auto-pay schedules
    profileTransactionRoutes, // P10 transactions (what the other parts recorded, and donations), profile, feedback, charity donations from the wallet
    sdkRoutes, // P11 payment SDK: purchases, features, wallet and card (one-time code) payments, receipts
    walletRoutes, // wallet: transfer to a phone number, cash-in, cash-out to a card or an IBAN, card, national code and IBAN inquiries
    creditDocsRoutes, // P8 credit documents step: the national card's kinds and their documents, submitted once uploaded (before creditRoutes' and the cheque upload's wider paths)
    creditRoutes, // P8 credit: the credit file's registration steps stored and read back, bank account verification, scoring step one-time code (in the log) and score, instalments from the plan paid through the payment SDK
    creditProfileRoutes, // P8 credit profile form: the form's rules for a credit, the provinces
    creditPlanRoutes, // P8 credit plans: each fund provider's amounts and instalments, a plan's receipt computed from its id
    creditBankScoreRoutes, // P8 credit bank score: the owner's national code opens an inquiry, its one-time code (in the log) scores the credit
    creditChequeUploadRoutes, // P8 guarantee cheque upload: each document's picture kept within the largest upload, the upload confirmed once all are in
    creditScoringRoutes, // P9 credit scoring: national code, fee through the payment SDK, one-time code, report with a score computed from the submitted info
    digitalSignRoutes, // P9 digital sign: the registration fee through the payment SDK, the identity registered once it is paid
)
