// Stands in for the base-data service (another server): runs the data model of ICommonModelClient, kept as a data set in BASE_DATA_SET.
package com.drarara.basedata.stub;

import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.basedata.feign.ICommonModelClient;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

import java.util.List;
import java.util.Map;

@ApiIgnore
@RestController
public class CommonModelClient implements ICommonModelClient {

	@Override
	@PostMapping(GET_MODEL_JSON)
	public R<List<Map<String, Object>>> getModelJson(String modelCode, Map<String, String> params) {
		try {
			return R.data(DataSetUtils.getData(modelCode, params));
		} catch (ServiceException e) {
			return R.fail(e.getMessage());
		}
	}

}
