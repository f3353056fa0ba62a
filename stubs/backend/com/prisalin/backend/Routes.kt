package com.prisalin.backend

/** Every feature's routes, one line a feature (each list lives in that feature's own file). */
val allRoutes: List<List<Route>> = listOf(
    startRoutes, // start: app config and update check
    homeRoutes, // home: mini apps, banners, cards, in-app messages, festival, pay club, referral, cash-back
    cardRoutes, // cards: cards, banks, card-to-card transfer with one-time code
    loginRoutes, // login and PIN: one-time code, activation, PIN, token refresh, signed-in devices
    billRoutes, // bills and top-up: bill types, inquiry and payment by bill id and pay id, mobile bills, top-up
    vehicleRoutes, // vehicles: toll plates, each plate's tolls computed from its number, payoff from the wallet, auto-pay schedules
    profileTransactionRoutes, // transactions (what the other features recorded, and donations), profile, feedback, charity donations from the wallet
    sdkRoutes, // payment SDK: purchases, features, wallet and card (one-time code) payments, receipts
    walletRoutes, // wallet: transfer to a phone number, cash-in, cash-out to a card or an IBAN, card, national code and IBAN inquiries
    creditDocsRoutes, // credit documents step: the national card's kinds and their documents, submitted once uploaded (before creditRoutes' and the cheque upload's wider paths)
    creditRoutes, // credit: the credit file's registration steps stored and read back, bank account verification, scoring step one-time code (in the log) and score, instalments from the plan paid through the payment SDK
    creditProfileRoutes, // credit profile form: the form's rules for a credit, the provinces
    creditPlanRoutes, // credit plans: each fund provider's amounts and instalments, a plan's receipt computed from its id
    creditBankScoreRoutes, // credit bank score: the owner's national code opens an inquiry, its one-time code (in the log) scores the credit
    creditChequeUploadRoutes, // guarantee cheque upload: each document's picture kept within the largest upload, the upload confirmed once all are in
    creditScoringRoutes, // credit scoring: national code, fee through the payment SDK, one-time code, report with a score computed from the submitted info
    digitalSignRoutes, // digital sign: the registration fee through the payment SDK, the identity registered once it is paid
)
