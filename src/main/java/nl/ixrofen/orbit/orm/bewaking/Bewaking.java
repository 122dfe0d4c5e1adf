package nl.ixrofen.orbit.orm.bewaking;

import java.util.ArrayList;
import java.util.List;

import nl.ixrofen.orbit.orm.bewaking.common.BewakingData;
import nl.ixrofen.orbit.orm.bewaking.common.BewakingDataChangedListener;
import nl.ixrofen.orbit.orm.bewaking.common.InputData;
import nl.ixrofen.orbit.orm.bewaking.common.InterfaceInputDataChangedListener;
import nl.ixrofen.orbit.orm.bewaking.common.Pipe;
import nl.ixrofen.orbit.orm.bewaking.esbs.BewaaktEsbsBepaler;
import nl.ixrofen.orbit.orm.bewaking.esbs.EsbsTimeoutMonitor;
import nl.ixrofen.orbit.orm.bewaking.remcurve.RemcurveBewaking;
import nl.ixrofen.orbit.orm.bewaking.remcurve.RemcurveEvaluator;
import nl.ixrofen.orbit.orm.bewaking.sts.StsMonitor;
import nl.ixrofen.orbit.orm.bewaking.sts.StsPassageDetector;
import nl.ixrofen.orbit.orm.bewaking.vertrekoprood.VertrekOpRoodBewaking;
import nl.ixrofen.orbit.shared.model.domain.BewakingResultaat;

/**
 * Main orchestration component, running through a ORM Pipeline.
 * The user of this class regularly provides input data to the navigatieUpdate method;
 * everything else is taken care of here
 */
public class Bewaking implements InterfaceInputDataChangedListener {
    /**
     * ArrayList.forEach throws ConcurrentModificationException if a listener adds or removes
     * listeners from inside bewakingDataChanged.
     */
    private final List<BewakingDataChangedListener> listeners = new ArrayList<>();
    private final Pipe<BewakingData> pipeline;

    /**
     * Creates an instance using the given remcurves and producing log messages
     *
     * @param remcurves the remcurves evaluation rules to use
     */
    public Bewaking(final RemcurveEvaluator remcurves) {
        // Arguments follow the constructor's parameter order. The execution order is set by the
        // chain in the other constructor.
        this(new BewegingsDataBepaler(),
                new GnssBetrouwbaarBepaler(),
                new BewaaktEsbsBepaler(),
                new TreinnummerBepaler(),
                new PositionToSeinDataBepaler(),
                new KopPositieBepaler(),
                new EsbsTimeoutMonitor(),
                new RemcurveBewaking(remcurves),
                new VertrekOpRoodBewaking(),
                new StsMonitor(remcurves),
                new StsPassageDetector(),
                new AfkeurRedenenBepaler(),
                new BewakingResultBepaler(),
                new BewakingLogger(),
                new BewakingModusBepaler(),
                new BewakingModusLogger()
        );
    }

    /**
     * Creates an instance using the provided subcomponents
     *
     * @param bewegingsDataBepaler     determines if locomotive is moving
     * @param gnssBetrouwbaarBepaler   checks if the GPS is reliable
     * @param bewaaktEsbsBepaler       component that determines current ESBS
     * @param treinnummerBepaler       determines train number
     * @param positionToSeinDataBepaler component calculating distance from ESBS
     * @param kopPositieBepaler        determines the RD coordinates of the front of the train
     * @param esbsTimeoutMonitor       component calculating update timeouts
     * @param remcurveBewaking         component monitoring speed against remcurves
     * @param vertrekOpRoodBewaking    component monitoring moving train past Stop signal
     * @param stsMonitor               component monitoring time to next STS
     * @param stsPassageDetector       component detecting passage of STS
     * @param afkeurRedenenBepaler     component gathering afkeurreden inputs
     * @param bewakingResultBepaler    component producing BewakingResultaat
     * @param bewakingLogger           logs if needed
     * @param bewakingModusBepaler     component determining bewaking modus
     * @param bewakingModusLogger      component logging bewaking modus changes
     */
    Bewaking(BewegingsDataBepaler bewegingsDataBepaler,
             GnssBetrouwbaarBepaler gnssBetrouwbaarBepaler,
             BewaaktEsbsBepaler bewaaktEsbsBepaler,
             TreinnummerBepaler treinnummerBepaler,
             PositionToSeinDataBepaler positionToSeinDataBepaler,
             KopPositieBepaler kopPositieBepaler,
             EsbsTimeoutMonitor esbsTimeoutMonitor,
             RemcurveBewaking remcurveBewaking,
             VertrekOpRoodBewaking vertrekOpRoodBewaking,
             StsMonitor stsMonitor,
             StsPassageDetector stsPassageDetector,
             AfkeurRedenenBepaler afkeurRedenenBepaler,
             BewakingResultBepaler bewakingResultBepaler,
             BewakingLogger bewakingLogger,
             BewakingModusBepaler bewakingModusBepaler,
             BewakingModusLogger bewakingModusLogger
    ) {
        // Order matters because each step reads fields set by earlier steps. bewakingModusBepaler
        // needs the ESBS and GNSS results. BewakingResultBepaler needs the modus, the remcurve,
        // vertrek-op-rood and STS results, and the train number. Both loggers run last so they see
        // the final result.
        pipeline = bewegingsDataBepaler
                .andThen(gnssBetrouwbaarBepaler)
                .andThen(bewaaktEsbsBepaler)
                .andThen(treinnummerBepaler)
                .andThen(bewakingModusBepaler)
                .andThen(kopPositieBepaler)
                .andThen(positionToSeinDataBepaler)
                .andThen(this::broadcastBewakingDataChanged)
                .andThen(esbsTimeoutMonitor)
                .andThen(remcurveBewaking)
                .andThen(vertrekOpRoodBewaking)
                .andThen(stsMonitor)
                .andThen(stsPassageDetector)
                .andThen(afkeurRedenenBepaler)
                .andThen(bewakingResultBepaler)
                .andThen(bewakingModusLogger)
                .andThen(bewakingLogger);
    }

    /**
     * Processes new input data from the navigation component
     *
     * @param inputData the data to process
     * @return the bewaking result
     */
    public BewakingResultaat navigatieUpdate(InputData inputData) {
        // Every update starts from BewakingData built only from inputData, so the pipeline always
        // begins with a fresh object.
        return pipeline.process(new BewakingData.BewakingDataBuilder(inputData).build()).getBewakingResultaat();
    }

    /**
     * Adds a BewakingDataChangedListener
     *
     * @param listener the listener to add
     */
    public void addBewakingDataChangedListener(final BewakingDataChangedListener listener) {
        // Duplicates are allowed, and a listener added twice is notified twice.
        listeners.add(listener);
    }

    /**
     * Removes a BewakingDataChangedListener
     *
     * @param listener the listener to remove
     */
    public void removeBewakingDataChangedListener(final BewakingDataChangedListener listener) {
        // Removes only the first equal occurrence.
        listeners.remove(listener);
    }

    /**
     * Sends BewakingData to all listeners and returns it for continued processing in the pipeline
     *
     * @param bewakingData the new bewaking data
     * @return the new bewaking data
     */
    private BewakingData broadcastBewakingDataChanged(BewakingData bewakingData) {
        // Runs synchronously on the caller's thread, in registration order. An exception from a
        // listener skips the remaining listeners and propagates out of this step.
        listeners.forEach(listener -> listener.bewakingDataChanged(bewakingData));
        return bewakingData;
    }

    /**
     * Callback implementation of InterfaceInputDataChangedListener
     *
     * @param inputData the new input data
     */
    @Override
    public void inputDataChanged(final InputData inputData) {
        // Input without navigation data is ignored.
        if (inputData.getNavigatieData() != null) {
            // Only ESBS and CABINE changes rerun the pipeline, and other reasons do nothing. The
            // result is discarded here, so it reaches only the listeners and the loggers. A null
            // change reason makes this switch throw NullPointerException.
            switch (inputData.getChangeReason()) {
                case ESBS, CABINE -> pipeline.process(new BewakingData.BewakingDataBuilder(inputData).build());
            }
        }
    }
}
