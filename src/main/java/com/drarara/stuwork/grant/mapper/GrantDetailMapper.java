package com.drarara.stuwork.grant.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.grant.entity.GrantDetail;
import com.drarara.stuwork.grant.vo.GrantDetailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 助学金 - 管理 - 发放明细表 Mapper 接口
 *
 */
public interface GrantDetailMapper extends BaseMapper<GrantDetail> {

    /**
     * 查询发放明细分页列表
     *
     * @param page        page
     * @param grantDetail 查询参数
     * @return 发放明细分页列表
     */
    List<GrantDetailVO> selectGrantDetailPage(IPage page, @Param("query") GrantDetailVO grantDetail);
}
