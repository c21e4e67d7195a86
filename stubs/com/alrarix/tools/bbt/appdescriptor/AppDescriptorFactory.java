// Stand-in for the maker's AppDescriptorFactory: creates new model elements.
package com.alrarix.tools.bbt.appdescriptor;

public class AppDescriptorFactory {
	public static final AppDescriptorFactory eINSTANCE = new AppDescriptorFactory();

	public Asset createAsset() {
		return new Asset();
	}

	public Configuration createConfiguration() {
		return new Configuration();
	}
}
