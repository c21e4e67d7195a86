// Stand-in for the host's IResourceRuleFactory.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

public interface IResourceRuleFactory {
	ISchedulingRule buildRule();
}
