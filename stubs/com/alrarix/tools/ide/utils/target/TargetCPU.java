// Stand-in for the maker's TargetCPU: the target processors and their QNX variants (CPUVARDIR).
package com.alrarix.tools.ide.utils.target;

public enum TargetCPU {
	ARM, X86;

	public enum Variant {
		NULL(null, ""), ARMLE(ARM, "armle"), ARMLE_V7(ARM, "armle-v7"), X86(TargetCPU.X86, "x86");

		private final TargetCPU cpu;
		private final String key;

		Variant(TargetCPU cpu, String key) {
			this.cpu = cpu;
			this.key = key;
		}

		public TargetCPU cpu() {
			return cpu;
		}

		public String key() {
			return key;
		}

		public boolean isNull() {
			return this == NULL;
		}

		public static Variant forKey(String key) {
			for (Variant variant : values()) {
				if (variant.key.equals(key)) {
					return variant;
				}
			}
			return NULL;
		}
	}
}
