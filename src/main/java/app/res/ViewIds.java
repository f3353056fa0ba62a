/*
 * Public, non-final static int ID fields named by letter, in three groups: upper-case, lower-case,
 * and lower-case with a 0 suffix. No two fields share a value.
 */
package app.res;

public abstract class ViewIds {
    public static int resIdA = 2131361833;
    public static int resIdB = 2131361834;
    public static int resIdC = 2131361835;
    public static int resIdD = 2131361836;
    public static int resIdE = 2131361837;
    public static int resIdF = 2131361838;
    public static int resIdG = 2131361839;
    /**
     * From resIdH on, the upper-case values have gaps, so no ID here can be derived from a
     * neighbour by adding an offset.
     */
    public static int resIdH = 2131361857;
    public static int resIdI = 2131361859;
    public static int resIdJ = 2131361863;
    public static int resIdK = 2131361870;
    public static int resIdL = 2131361872;
    public static int resIdM = 2131361935;
    public static int resIdN = 2131362057;
    public static int resIdO = 2131362070;
    public static int resIdP = 2131362085;
    public static int resIdQ = 2131362086;
    public static int resIdR = 2131362178;
    public static int resIdS = 2131362179;
    public static int resIdT = 2131362218;
    public static int resIdU = 2131362219;
    /**
     * resIdV to resIdZ run from 2131362293 to 2131362297 and continue into resIdLowerA0 to
     * resIdLowerD0, which end at 2131362301.
     */
    public static int resIdV = 2131362293;
    public static int resIdW = 2131362294;
    public static int resIdX = 2131362295;
    public static int resIdY = 2131362296;
    public static int resIdZ = 2131362297;

    /**
     * resIdLowerA through resIdLowerZ, then resIdA through resIdG, take the consecutive values
     * 2131361807 to 2131361839.
     */
    public static int resIdLowerA = 2131361807;
    public static int resIdLowerA0 = 2131362298;
    public static int resIdLowerB = 2131361808;
    public static int resIdLowerB0 = 2131362299;
    public static int resIdLowerC = 2131361809;
    public static int resIdLowerC0 = 2131362300;
    public static int resIdLowerD = 2131361810;
    public static int resIdLowerD0 = 2131362301;
    public static int resIdLowerE = 2131361811;
    /**
     * resIdLowerE0 is 2131362303, skipping one value after resIdLowerD0. The 0 series stops at
     * resIdLowerK0.
     */
    public static int resIdLowerE0 = 2131362303;
    public static int resIdLowerF = 2131361812;
    public static int resIdLowerF0 = 2131362304;
    public static int resIdLowerG = 2131361813;
    public static int resIdLowerG0 = 2131362305;
    public static int resIdLowerH = 2131361814;
    public static int resIdLowerH0 = 2131362310;
    public static int resIdLowerI = 2131361815;
    public static int resIdLowerI0 = 2131362311;
    public static int resIdLowerJ = 2131361816;
    public static int resIdLowerJ0 = 2131362331;
    public static int resIdLowerK = 2131361817;
    public static int resIdLowerK0 = 2131362332;
    public static int resIdLowerL = 2131361818;
    public static int resIdLowerM = 2131361819;
    public static int resIdLowerN = 2131361820;
    public static int resIdLowerO = 2131361821;
    public static int resIdLowerP = 2131361822;
    public static int resIdLowerQ = 2131361823;
    public static int resIdLowerR = 2131361824;
    public static int resIdLowerS = 2131361825;
    public static int resIdLowerT = 2131361826;
    public static int resIdLowerU = 2131361827;
    public static int resIdLowerV = 2131361828;
    public static int resIdLowerW = 2131361829;
    public static int resIdLowerX = 2131361830;
    public static int resIdLowerY = 2131361831;
    public static int resIdLowerZ = 2131361832;
}
