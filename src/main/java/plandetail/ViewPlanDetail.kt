package plandetail

/** The plan detail screen as its presenter sees it: the presenter only tracks its events. */
interface ViewPlanDetail
