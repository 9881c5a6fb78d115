/*
 * Stand-in for Baidu's map SDK: a walking route; the app reads the instruction of each step.
 */
package com.baidu.mapapi.search.route;

public class WalkingRouteLine {
	public static class WalkingStep {
		private final String instructions;

		public WalkingStep(String instructions) {
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}
}
