// Stands in for the base-data service (another server): answers IFlowReflectClient from base_flow_reflect.
package com.drarara.basedata.stub;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.FlowReflect;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.stub.mapper.FlowReflectMapper;
import com.drarara.basedata.vo.FlowReflectVO;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@ApiIgnore
@RestController
@AllArgsConstructor
public class FlowReflectClient implements IFlowReflectClient {

	private final FlowReflectMapper flowReflectMapper;

	@Override
	@PostMapping(GET_MODEL)
	public R<List<FlowReflectVO>> getModel(FlowReflectVO flowReflect) {
		return R.data(vo(flowReflectMapper.selectList(Wrappers.query(BeanUtil.copy(flowReflect, FlowReflect.class)))));
	}

	@Override
	@GetMapping(SELECT_KEY_BY_YYID_AND_NODE_ID)
	public R<List<FlowReflectVO>> selectKeyByYyidAndNodeId(String yyid, String nodeId) {
		return R.data(vo(flowReflectMapper.selectList(Wrappers.<FlowReflect>lambdaQuery()
			.eq(FlowReflect::getFlowYyid, yyid).eq(FlowReflect::getNodeId, nodeId))));
	}

	@Override
	@GetMapping(GET_ALL_NODE_BY_YYID)
	public R<List<FlowReflectVO>> getAllNodeByYYid(String yyid) {
		Map<String, FlowReflect> nodes = new LinkedHashMap<>();
		flowReflectMapper.selectList(Wrappers.<FlowReflect>lambdaQuery().eq(FlowReflect::getFlowYyid, yyid))
			.forEach(f -> nodes.putIfAbsent(f.getNodeId(), f));
		return R.data(vo(nodes.values()));
	}

	private static List<FlowReflectVO> vo(Collection<FlowReflect> list) {
		return list.stream().map(f -> BeanUtil.copy(f, FlowReflectVO.class)).collect(Collectors.toList());
	}

}
