// Stands in for the base-data service (another server): table access behind its feign interfaces.
package com.drarara.basedata.stub.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.FlowReflect;

public interface FlowReflectMapper extends BaseMapper<FlowReflect> {
}
