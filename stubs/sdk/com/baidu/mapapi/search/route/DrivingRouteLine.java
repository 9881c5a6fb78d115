/*
 * Stand-in for Baidu's map SDK: a driving route; the app reads the instruction of each step.
 */
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
	public static class DrivingStep {
		private final String instructions;

		public DrivingStep(String instructions) {
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}
}
