package nl.ixrofen.orbit.orm.process.main;

import java.io.IOException;

import nl.ixrofen.orbit.orm.bewaking.Bewaking;
import nl.ixrofen.orbit.orm.bewaking.BewakingVoorwaardeHandler;
import nl.ixrofen.orbit.orm.bewaking.InterfaceInputHandler;
import nl.ixrofen.orbit.orm.bewaking.remcurve.RemcurveEvaluator;
import nl.ixrofen.orbit.orm.bewaking.remcurve.RemcurveEvaluatorImpl;
import nl.ixrofen.orbit.orm.bewaking.remcurve.RemcurveException;
import nl.ixrofen.orbit.orm.service.ServiceFacade;
import nl.ixrofen.orbit.orm.service.rest.RestService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrmService
{
	private static final Logger LOGGER = LoggerFactory.getLogger(OrmService.class);
	private RestService restService;
	private RemcurveEvaluator remcurves;

	/**
	 * The order is fixed: service handlers, then remcurves, then REST, then bewaking. A
	 * RemcurveException still starts REST but skips bewaking.
	 */
	public void startOrm(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) throws IOException, RemcurveException
	{
		// stap 1: start algemene service handlers
		ServiceFacade.initServiceHandlers();

		try
		{
			// stap 2: laad de remcurves
			remcurves = new RemcurveEvaluatorImpl();
			// Reached only when the evaluator was built; on failure the flag is left unchanged and
			// the exception propagates after the finally block.
			ServiceFacade.setRemcurveOk(true);
		}
		finally
		{
			// onafhankelijk van probleem met remcurves REST service altijd starten.
			// stap 3: maak Rest service en start deze
			restService = new RestService();
			// An exception thrown here replaces a pending RemcurveException from the try block.
			restService.init(uncaughtExceptionHandler);
			LOGGER.info("Starting REST server");
			restService.start();
		}

		// stap 4: initialiseer bewaking
		initBewaking();
	}

	private void initBewaking()
	{
		// Bewaking logica bestaat uit 3 componenten
		// 1- input data
		// 2- remcurves
		// 3- bewaking controle

		Bewaking bewaking = new Bewaking(remcurves);
		// The input handler both holds the bewaking and notifies it as a listener of changed input
		// data.
		InterfaceInputHandler inputHandler = new InterfaceInputHandler(bewaking);
		inputHandler.addInputDataChangedListener(bewaking);

		ServiceFacade.setNavigatieDataConsumer(inputHandler);

		// voorwaardehandler volgt wijzigingen in input data en bewaking
		BewakingVoorwaardeHandler voorwaardeHandler = new BewakingVoorwaardeHandler();
		inputHandler.addInputDataChangedListener(voorwaardeHandler);
		bewaking.addBewakingDataChangedListener(voorwaardeHandler);

		// registreer listeners die de bewaking sturen
		ServiceFacade.addCabineListener(inputHandler);
		ServiceFacade.addEsbsListener(inputHandler);
		ServiceFacade.addTijdSynchroonListener(inputHandler);
		ServiceFacade.addIdentificatieListener(inputHandler);
	}

	public void stop()
	{
		// Null when stop runs before startOrm reached step 3.
		if (restService != null)
		{
			restService.stop();
		}

		ServiceFacade.deinitServiceHandlers();
	}
}
