/*
 * Stand-in for Baidu's map SDK: one public-transport route, made of steps (walk, bus, subway),
 * with its total duration in seconds and distance in meters. The app only reads such routes;
 * no route search is part of the stand-in.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteLine {
	private final int duration;
	private final int distance;
	private final List<TransitStep> steps;

	public TransitRouteLine(int duration, int distance, List<TransitStep> steps) {
		this.duration = duration;
		this.distance = distance;
		this.steps = steps == null ? new ArrayList<TransitStep>() : steps;
	}

	public int getDuration() {
		return duration;
	}

	public int getDistance() {
		return distance;
	}

	public List<TransitStep> getAllStep() {
		return steps;
	}

	public static class TransitStep {
		public enum TransitRouteStepType {
			BUSLINE, SUBWAY, WAKLING
		}

		private final TransitRouteStepType stepType;
		private final VehicleInfo vehicleInfo;
		private final String instructions;

		/** vehicleInfo is null for a walking step. */
		public TransitStep(TransitRouteStepType stepType, VehicleInfo vehicleInfo, String instructions) {
			this.stepType = stepType;
			this.vehicleInfo = vehicleInfo;
			this.instructions = instructions;
		}

		public TransitRouteStepType getStepType() {
			return stepType;
		}

		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}

		public String getInstructions() {
			return instructions;
		}
	}
}
