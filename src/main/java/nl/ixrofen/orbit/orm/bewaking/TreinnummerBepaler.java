package nl.ixrofen.orbit.orm.bewaking;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;

/**
 * Een receptbewaking blijft actief ook als er een ander treinnummer is ingetoetst.
 * In deze pipe bepalen we welk treinnummer er actief is in ORM.
 */
public class TreinnummerBepaler implements Pipe<BewakingData> {
    /**
     * Empty until the first ESBS change, then stays at the number seen at that change. Later typed
     * numbers are ignored until the guarded ESBS changes again, and a null input number is stored
     * as null.
     */
    private String bufferedTreinnummer = "";

    @Override
    public BewakingData process(final BewakingData bewakingData) {
        if (bewakingData.getBewaaktEsbs().isEsbsChanged()) {
            bufferedTreinnummer = bewakingData.getInputData().getTreinnummer();
        }
        return BewakingData.BewakingDataBuilder.createFromBewakingData(bewakingData)
                .setTreinnummer(bufferedTreinnummer)
                .build();
    }
}
