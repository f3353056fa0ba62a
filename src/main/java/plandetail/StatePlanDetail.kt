package plandetail

/** The plan detail presenter's state: it renders none (the plan comes in the screen's arguments). */
class StatePlanDetail
