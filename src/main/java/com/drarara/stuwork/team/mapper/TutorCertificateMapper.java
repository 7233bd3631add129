/*
 * Provides MyBatis-Plus CRUD on TutorCertificate, a paged certificate list, and a statistics query
 * that returns one Map per row.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorCertificate;
import com.drarara.stuwork.team.vo.TutorCertificateVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface TutorCertificateMapper extends BaseMapper<TutorCertificate> {
    /**
     * The IPage argument makes MyBatis-Plus page this query, while the filters travel in query.
     */
    List<TutorCertificateVO> queryCertificateList(IPage page, @Param("query") TutorCertificateVO query);

    List<Map> staticCertificateInfo(@Param("query") TutorCertificateVO query);
}
